/*
 * Holds one video record covering course, teacher, person and resource identifiers, names, paths
 * and URLs, a level and its display name, sizes, order, click count and creation date. Every field
 * is public and also has a getter and setter, so values can be set directly or through bean-style
 * mapping. Mixed naming styles (NAME, camelCase and underscored names) are kept as they are in the
 * accessors. The class is not Serializable.
 */
package com.talsarel.teacher.entitys;

public class FindTeacherVideoData {

    public String famousCourseId;
    public String famousCourseName;
    /**
     * Accessed through getNAME and setNAME; JavaBeans introspection keeps an all-capitals name
     * unchanged, so the property is seen as NAME, not name.
     */
    public String NAME;
    /**
     * An int, so it defaults to 0 when never set, and an explicit 0 cannot be told apart from a
     * missing value.
     */
    public int famousTeacherType;
    public String content;
    /**
     * Underscored fields get matching accessors such as getImg_path and setGk_person_id, so
     * bean-based mapping sees properties named like img_path.
     */
    public String img_path;
    public String gk_person_id;
    public String video_level;
    public String res_ext_name;
    /**
     * id, res_order and res_ser_id are ints that default to 0, while most other identifiers in
     * this class are Strings.
     */
    public int id;
    /**
     * As an int it sorts numerically, so order 2 comes before order 10, unlike the text fields
     * here.
     */
    public int res_order;
    public String gk_person_name;
    public String oper_name;

    public String getFamousCourseId() {
        return famousCourseId;
    }

    public void setFamousCourseId(String famousCourseId) {
        this.famousCourseId = famousCourseId;
    }

    public String getFamousCourseName() {
        return famousCourseName;
    }

    public void setFamousCourseName(String famousCourseName) {
        this.famousCourseName = famousCourseName;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public int getFamousTeacherType() {
        return famousTeacherType;
    }

    public void setFamousTeacherType(int famousTeacherType) {
        this.famousTeacherType = famousTeacherType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getGk_person_id() {
        return gk_person_id;
    }

    public void setGk_person_id(String gk_person_id) {
        this.gk_person_id = gk_person_id;
    }

    public String getVideo_level() {
        return video_level;
    }

    public void setVideo_level(String video_level) {
        this.video_level = video_level;
    }

    public String getRes_ext_name() {
        return res_ext_name;
    }

    public void setRes_ext_name(String res_ext_name) {
        this.res_ext_name = res_ext_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRes_order() {
        return res_order;
    }

    public void setRes_order(int res_order) {
        this.res_order = res_order;
    }

    public String getGk_person_name() {
        return gk_person_name;
    }

    public void setGk_person_name(String gk_person_name) {
        this.gk_person_name = gk_person_name;
    }

    public String getOper_name() {
        return oper_name;
    }

    public void setOper_name(String oper_name) {
        this.oper_name = oper_name;
    }

    public String getVideolevelName() {
        return videolevelName;
    }

    public void setVideolevelName(String videolevelName) {
        this.videolevelName = videolevelName;
    }

    public String getXn_code() {
        return xn_code;
    }

    public void setXn_code(String xn_code) {
        this.xn_code = xn_code;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getPlay_url() {
        return play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getRes_ser_id() {
        return res_ser_id;
    }

    public void setRes_ser_id(int res_ser_id) {
        this.res_ser_id = res_ser_id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getRes_size() {
        return res_size;
    }

    public void setRes_size(String res_size) {
        this.res_size = res_size;
    }

    public String getRp_size() {
        return rp_size;
    }

    public void setRp_size(String rp_size) {
        this.rp_size = rp_size;
    }

    public String getFamousTeacherName() {
        return famousTeacherName;
    }

    public void setFamousTeacherName(String famousTeacherName) {
        this.famousTeacherName = famousTeacherName;
    }

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    /**
     * Fields declared below the accessors still belong to the class; their position does not
     * change how they are used.
     */
    public String famousTeacherName;
    public String videolevelName;
    public String xn_code;
    /**
     * Kept as text with no date parsing, so ordering records by creation needs a format agreed
     * with whoever fills it.
     */
    public String create_date;

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String sourceName;
    public String play_url;
    public String res_url;
    public String uuid;
    public int res_ser_id;

    /**
     * Held as a String although it names a count, so sorting by it as text puts "9" after "10";
     * numeric ordering needs parsing.
     */
    public String clicks;

    public String sourceId;
    /**
     * res_size and rp_size are strings with no unit fixed by this class.
     */
    public String res_size;
    public String rp_size;
}
