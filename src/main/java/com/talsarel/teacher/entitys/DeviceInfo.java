/*
 * Describes one classroom device as a bean. Identity, addresses and mapped ports are Strings, and
 * the device's TCP and UDP port mappings are lists of Device_map_ports_tcp and
 * Device_map_ports_udp entries. Values go in only through the setters and come back unchanged, and
 * every field is null until set. The class declares Parcelable, and toString gathers most fields
 * into one line for logging.
 */
package com.talsarel.teacher.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DeviceInfo implements Parcelable {

    /**
     * classRoom_id here and classroom_id below are two separate fields with separate accessors.
     * Writing one leaves the other untouched, so a caller must read the same one that was set.
     */
    private String classRoom_id;            // 设备教室id
    private String device_ip;               // 设备ip
    private String device_name;             // 设备名称
    private String device_type;             // 设备类型
    private String device_type_name;        // 设备类型名称
    private String device_sort;             // 设备类型排序
    private String device_id;               // 设备id
    private String device_map_ip;           // 设备映射ip
    private String device_mac;              // 设备mac地址
    /**
     * Port numbers are held as text. Converting one with Integer.parseInt throws
     * NumberFormatException on null or non-numeric input.
     */
    private String device_map_port_http;    // 设备映射http端口
    private String device_map_port_rtsp;    // 设备映射rtsp端口
    private String device_map_port_rtmp;
    private String classroom_id;
    /**
     * The list getters and setters pass the reference through, so the bean and its caller share
     * one list and either side sees the other's changes.
     */
    private List<Device_map_ports_tcp> device_map_ports_tcp;
    private List<Device_map_ports_udp> device_map_ports_udp;


    public String getClassRoom_id() {
        return classRoom_id;
    }

    public String getClassroom_id() {
        return classroom_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getDevice_ip() {
        return device_ip;
    }

    public String getDevice_mac() {
        return device_mac;
    }

    public String getDevice_map_ip() {
        return device_map_ip;
    }

    public String getDevice_map_port_http() {
        return device_map_port_http;
    }

    public String getDevice_map_port_rtmp() {
        return device_map_port_rtmp;
    }

    public String getDevice_map_port_rtsp() {
        return device_map_port_rtsp;
    }

    public List<Device_map_ports_tcp> getDevice_map_ports_tcp() {
        return device_map_ports_tcp;
    }

    public List<Device_map_ports_udp> getDevice_map_ports_udp() {
        return device_map_ports_udp;
    }

    public String getDevice_name() {
        return device_name;
    }

    public String getDevice_sort() {
        return device_sort;
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getDevice_type_name() {
        return device_type_name;
    }

    /**
     * Like every setter here, it stores the argument without validation, so null is accepted and
     * clears the field.
     */
    public void setClassRoom_id(String classRoom_id) {
        this.classRoom_id = classRoom_id;
    }

    public void setClassroom_id(String classroom_id) {
        this.classroom_id = classroom_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_ip(String device_ip) {
        this.device_ip = device_ip;
    }

    public void setDevice_mac(String device_mac) {
        this.device_mac = device_mac;
    }

    public void setDevice_map_ip(String device_map_ip) {
        this.device_map_ip = device_map_ip;
    }

    public void setDevice_map_port_http(String device_map_port_http) {
        this.device_map_port_http = device_map_port_http;
    }

    public void setDevice_map_port_rtmp(String device_map_port_rtmp) {
        this.device_map_port_rtmp = device_map_port_rtmp;
    }

    public void setDevice_map_port_rtsp(String device_map_port_rtsp) {
        this.device_map_port_rtsp = device_map_port_rtsp;
    }

    public void setDevice_map_ports_tcp(List<Device_map_ports_tcp> device_map_ports_tcp) {
        this.device_map_ports_tcp = device_map_ports_tcp;
    }

    public void setDevice_map_ports_udp(List<Device_map_ports_udp> device_map_ports_udp) {
        this.device_map_ports_udp = device_map_ports_udp;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_sort(String device_sort) {
        this.device_sort = device_sort;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setDevice_type_name(String device_type_name) {
        this.device_type_name = device_type_name;
    }

    @Override
    public String toString() {
        // Prints classroom_id under the label classroom_Id. The output leaves out classRoom_id and
        // device_map_port_rtmp. Both lists are rendered through List.toString, which calls each
        // element's toString. The port-mapping classes do not override it, so each element appears
        // as its class name and hash code rather than its fields.
        return "DeviceInfo{" +
                "classroom_Id='" + classroom_id + '\'' +
                ", device_ip='" + device_ip + '\'' +
                ", device_name='" + device_name + '\'' +
                ", device_type='" + device_type + '\'' +
                ", device_type_name='" + device_type_name + '\'' +
                ", device_sort='" + device_sort + '\'' +
                ", device_id='" + device_id + '\'' +
                ", device_map_ip='" + device_map_ip + '\'' +
                ", device_mac='" + device_mac + '\'' +
                ", device_map_port_http='" + device_map_port_http + '\'' +
                ", device_map_port_rtsp='" + device_map_port_rtsp + '\'' +
                ", device_map_ports_tcp=" + device_map_ports_tcp +
                ", device_map_ports_udp=" + device_map_ports_udp +
                '}';
    }

    /**
     * Returning 0 tells Android that the flattened form contains no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {


    }

}
