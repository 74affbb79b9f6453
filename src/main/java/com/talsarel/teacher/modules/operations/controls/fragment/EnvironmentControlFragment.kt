/*
 * Shows and controls the environment devices of one room. On start it requests the room's device
 * list, then builds one row per light, air unit and curtain under three collapsible sections, and
 * each section also has whole-room buttons. Network callbacks never touch views: they post
 * numbered messages to a main-looper handler, which redraws sections, repaints rows or shows a
 * toast. Open, close, stop and mode clicks send a control request and repaint their own buttons at
 * once, before the reply arrives. Whole-room commands repaint every row again only after a success
 * reply.
 */
package com.talsarel.teacher.modules.operations.controls.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.talsarel.teacher.R
import com.talsarel.teacher.R.id as Id
import com.talsarel.teacher.entitys.OperationData.AirDevice
import com.talsarel.teacher.entitys.OperationData.CurtainDevice
import com.talsarel.teacher.entitys.OperationData.EnvironmentDevice
import com.talsarel.teacher.entitys.OperationData.LightDevice
import com.talsarel.teacher.protocol.base.BaseListResponse
import com.talsarel.teacher.protocol.base.StatusResponse
import com.talsarel.teacher.protocol.operations.AirControlRequest
import com.talsarel.teacher.protocol.operations.CurtainControlRequest
import com.talsarel.teacher.protocol.operations.LightControlRequest
import com.talsarel.teacher.protocol.operations.RoomDevicesRequest
import com.talsarel.teacher.utils.ToastUtils
import java.lang.ref.WeakReference
import org.tbbj.framework.net.ClientSession
import org.tbbj.framework.net.ControlRunnable
import org.tbbj.framework.net.IErrorListener
import org.tbbj.framework.net.IResponseListener
import org.tbbj.framework.protocol.BaseHttpRequest
import org.tbbj.framework.protocol.BaseHttpResponse
import org.tbbj.framework.protocol.ErrorResponse

/**
 * Needs an arguments bundle holding roomId before it is attached. Selected buttons are drawn as
 * white text on green_corner_bg, and unselected ones as black text on the bordered white drawable;
 * every repaint below follows that pair.
 */
class EnvironmentControlFragment : Fragment() {
    /**
     * Set in onAttach and used to inflate device rows and to show toasts. It is null before
     * attach, and it is not cleared here on detach.
     */
    var mContext: Context? = null
    /**
     * Read from the arguments in onAttach. The device list request and every control request are
     * sent for this room.
     */
    var roomId: String = ""
    /**
     * Written by the load callback before it posts message 1, and read by the handler when that
     * message runs. Only its first element is ever drawn.
     */
    var devices: List<EnvironmentDevice> = mutableListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates with a null parent, so the container is not used and the layout root is not
        // attached here. The fragment returns it for the framework to place.
        return LayoutInflater.from(context).inflate(R.layout.fragment_environment_control, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        // arguments!! throws if the fragment was created without a bundle, so whatever creates
        // this fragment must always set one.
        roomId = arguments!!.getString("roomId")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the one device request per activity creation. The reply reaches the views only
        // through myHandler, which drops it if the view is already gone.
        getDevicesByRoomId(roomId)
    }

    /**
     * Built on first use, which may be inside a network callback. This works because the handler
     * is bound to the main looper, not to the looper of the thread that creates it.
     */
    private val myHandler: WeakReferenceHandler by lazy { WeakReferenceHandler(this) }

    /**
     * Repaints the open/close pair of every air row after a whole-room air command succeeds. Type
     * "1" selects open, and any other value selects close. It is reached only through handler
     * message 4, which controlAir posts with "1" or "2".
     */
    private fun updateAirView(type: String) {
        val airControl = requireView().findViewById<LinearLayout>(Id.cl_air_detail)
        // Holds the last child index. With no rows it is -1 and the loop is skipped; with three
        // rows the range is 0..2, so every index passed to getChildAt exists.
        val childCount = airControl.childCount - 1
        if (childCount >= 0) {
            (0..childCount).forEach {
                val child = requireView().findViewById<LinearLayout>(Id.cl_air_detail).getChildAt(it)
                // Compares the literal first, so a type string that is not "1" simply falls
                // through to the close branch.
                if ("1" == type) {
                    child!!.findViewById<TextView>(Id.tv_air_open).setTextColor(resources.getColor(R.color.white))
                    child.findViewById<TextView>(Id.tv_air_open).background =
                        resources.getDrawable(R.drawable.green_corner_bg)
                    child.findViewById<TextView>(Id.tv_air_close).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_air_close).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else {
                    child!!.findViewById<TextView>(Id.tv_air_open).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_air_open).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    child.findViewById<TextView>(Id.tv_air_close).setTextColor(resources.getColor(R.color.white))
                    child.findViewById<TextView>(Id.tv_air_close).background =
                        resources.getDrawable(R.drawable.green_corner_bg)
                }
            }
        }
    }

    /**
     * Runs handleMessage on the main thread no matter which thread posts, so all view changes in
     * this fragment go through here. It holds the fragment only weakly, so queued messages do not
     * keep a closed fragment alive.
     */
    class WeakReferenceHandler(fragment: EnvironmentControlFragment) :
        Handler(Looper.getMainLooper()) {
        private val fragmentRef = WeakReference(fragment)

        override fun handleMessage(msg: Message) {
            val fragment = fragmentRef.get()
            // A message can arrive after the fragment has been collected or its view destroyed.
            // Both cases drop the message, toasts included, because every branch touches views or
            // mContext.
            if (fragment != null && fragment.view != null) {
                // Message codes: 0 means the load failed or there is nothing to show, 1 means the
                // load succeeded, 2 and 3 mean a control reply was good or bad, and 4 to 6 repaint
                // all air, light or curtain rows after a whole-room command, with the command type
                // string in msg.obj.
                when (msg.what) {
                    // Hides all three headers and all three detail lists, then shows tv_empty. The
                    // error listener of the load request sends this message, and updateView sends
                    // it too when the first entry has no device lists.
                    0 -> {
                        // failure
                        fragment.requireView().findViewById<ConstraintLayout>(Id.cl_air).visibility =
                            View.GONE
                        fragment.requireView().findViewById<ConstraintLayout>(Id.cl_light).visibility =
                            View.GONE
                        fragment.requireView().findViewById<ConstraintLayout>(Id.cl_curtain).visibility =
                            View.GONE
                        fragment.requireView().findViewById<LinearLayout>(Id.cl_light_detail).visibility =
                            View.GONE
                        fragment.requireView().findViewById<LinearLayout>(Id.cl_air_detail).visibility =
                            View.GONE
                        fragment.requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).visibility =
                            View.GONE
                        fragment.requireView().findViewById<TextView>(Id.tv_empty).visibility =
                            View.VISIBLE
                    }
                    1 -> {
                        // success
                        if (fragment.devices.isNotEmpty()) {
                            fragment.requireView().findViewById<TextView>(Id.tv_empty).visibility =
                                View.GONE
                            fragment.updateView(fragment.devices)
                        } else {
                            fragment.requireView().findViewById<ConstraintLayout>(Id.cl_air).visibility =
                                View.GONE
                            fragment.requireView().findViewById<ConstraintLayout>(Id.cl_light).visibility =
                                View.GONE
                            fragment.requireView().findViewById<ConstraintLayout>(Id.cl_curtain).visibility =
                                View.GONE
                            fragment.requireView().findViewById<LinearLayout>(Id.cl_light_detail).visibility =
                                View.GONE
                            fragment.requireView().findViewById<LinearLayout>(Id.cl_air_detail).visibility =
                                View.GONE
                            fragment.requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).visibility =
                                View.GONE
                            fragment.requireView().findViewById<TextView>(Id.tv_empty).visibility =
                                View.VISIBLE
                        }
                    }
                    // Posted by all three control methods when the reply status is "0", after any
                    // repaint message they queue first.
                    2 -> {
                        // control success
                        ToastUtils.showCustomTextToast(fragment.mContext, "操作成功")
                    }
                    // Posted when the reply status is not "0" or when the error listener gets a
                    // non-null response. The button highlights set on click are left as they are.
                    3 -> {
                        // control failure
                        ToastUtils.showCustomTextToast(fragment.mContext, "操作失败")
                    }
                    4 -> {
                        // update air
                        fragment.updateAirView(msg.obj as String)
                    }
                    5 -> {
                        // update light
                        fragment.updateLightView(msg.obj as String)
                    }
                    6 -> {
                        // update curtain
                        fragment.updateCurtainView(msg.obj as String)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Same scheme as updateAirView, for the light rows. It is reached through message 5 after a
     * successful whole-room light command: "1" selects open, and anything else selects close.
     */
    private fun updateLightView(type: String) {
        val lightDetail = requireView().findViewById<LinearLayout>(Id.cl_light_detail)
        val childCount = lightDetail.childCount - 1
        if (childCount >= 0) {
            (0..childCount).forEach {
                val child = requireView().findViewById<LinearLayout>(Id.cl_light_detail).getChildAt(it)
                if ("1" == type) {
                    child!!.findViewById<TextView>(Id.tv_light_open).setTextColor(resources.getColor(R.color.white))
                    child.findViewById<TextView>(Id.tv_light_open).background =
                        resources.getDrawable(R.drawable.green_corner_bg)
                    child.findViewById<TextView>(Id.tv_light_close).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_light_close).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else {
                    child!!.findViewById<TextView>(Id.tv_light_open).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_light_open).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    child.findViewById<TextView>(Id.tv_light_close).setTextColor(resources.getColor(R.color.white))
                    child.findViewById<TextView>(Id.tv_light_close).background =
                        resources.getDrawable(R.drawable.green_corner_bg)
                }
            }
        }
    }

    /**
     * Three-way version for the curtain rows, reached through message 6. "1" selects open, "2"
     * selects close, and any other value, which is "3" from the whole-room stop button, selects
     * stop. The two buttons not chosen go back to the unselected style each time.
     */
    private fun updateCurtainView(type: String) {
        val curtainDetail = requireView().findViewById<LinearLayout>(Id.cl_curtain_detail)
        val childCount = curtainDetail.childCount - 1
        if (childCount >= 0) {
            (0..childCount).forEach {
                val child = requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).getChildAt(it)
                if ("1" == type) {
                    child!!.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.white))
                    child.findViewById<TextView>(Id.tv_curtain_open).background =
                        resources.getDrawable(R.drawable.green_corner_bg)
                    child.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_curtain_close).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    child.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_curtain_stop).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else if ("2" == type) {
                    child!!.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_curtain_open).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    child.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.white))
                    child.findViewById<TextView>(Id.tv_curtain_close).background =
                        resources.getDrawable(R.drawable.green_corner_bg)
                    child.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_curtain_stop).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else {
                    child!!.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_curtain_open).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    child.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.black))
                    child.findViewById<TextView>(Id.tv_curtain_close).background =
                        resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    child.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.white))
                    child.findViewById<TextView>(Id.tv_curtain_stop).background =
                        resources.getDrawable(R.drawable.green_corner_bg)
                }
            }
        }
    }

    /**
     * Builds the three sections from the first list entry only; further entries are ignored. A
     * section is filled only when its list is non-null and non-empty, so a section whose list is
     * null or empty keeps the visibility it already had. It is only called from the handler, so it
     * runs on the main thread with the view present.
     */
    private fun updateView(deviceList: List<EnvironmentDevice>) {
        val lights = deviceList[0].dengguang
        val curtains = deviceList[0].chuanglian
        val airs = deviceList[0].kongtiaoControl

        // With all three lists null there is nothing to draw, so the empty state is requested by
        // posting message 0. That message runs after this call returns, not inline.
        if (lights == null && curtains == null && airs == null) {
            myHandler.sendEmptyMessage(0)
            return
        }

        // Hidden as soon as at least one list is non-null, even if every non-null list then turns
        // out to be empty.
        requireView().findViewById<TextView>(Id.tv_empty).visibility = View.GONE

        // light
        if (lights != null && lights.isNotEmpty()) {
            // Clearing first stops a second updateView call from stacking duplicate rows. The
            // listeners set below replace earlier ones, since a view keeps a single click
            // listener.
            requireView().findViewById<LinearLayout>(Id.cl_light_detail).removeAllViews()
            // The whole-room on button sends type "1" with a null evnId and highlights itself at
            // once. The individual rows change only when a success reply posts message 5.
            requireView().findViewById<TextView>(Id.tv_lightall_open).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    controlLight(roomId, null, "1")
                    requireView().findViewById<TextView>(Id.tv_lightall_open).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<TextView>(Id.tv_lightall_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                    requireView().findViewById<TextView>(Id.tv_lightall_close).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_lightall_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }
            })
            // The whole-room off button sends type "2". On success, message 5 repaints every row
            // so that close is selected.
            requireView().findViewById<TextView>(Id.tv_lightall_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    controlLight(roomId, null, "2")
                    requireView().findViewById<TextView>(Id.tv_lightall_close).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<TextView>(Id.tv_lightall_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                    requireView().findViewById<TextView>(Id.tv_lightall_open).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_lightall_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }
            })

            // Toggles the light list. Any state other than VISIBLE, such as INVISIBLE, counts as
            // hidden, so a click makes the list VISIBLE.
            requireView().findViewById<ImageView>(Id.iv_down2).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (requireView().findViewById<LinearLayout>(Id.cl_light_detail).visibility == View.VISIBLE) {
                        requireView().findViewById<LinearLayout>(Id.cl_light_detail).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(Id.cl_light_detail).visibility = View.VISIBLE
                    }
                }
            })

            // Each light gets its own inflated row. The listeners capture this row's root and
            // light, so a click changes and controls only that device.
            for (light in lights) {
                val root = LayoutInflater.from(mContext).inflate(R.layout.item_environment_light, null)
                root.findViewById<TextView>(Id.tv_light_name).text = light.deviceName
                // Status "0" draws close as selected. Any other value, null included, draws open
                // as selected.
                if ("0" == light.deviceStatus) {
                    // off
                    root.findViewById<TextView>(Id.tv_light_open).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_light_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_light_close).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_light_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                } else {
                    // on
                    root.findViewById<TextView>(Id.tv_light_open).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_light_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                    root.findViewById<TextView>(Id.tv_light_close).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_light_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }
                // The per-device open button sends type "3" with this light's evnId and repaints
                // the row before the reply arrives. A failure reply only shows the failure toast.
                root.findViewById<TextView>(Id.tv_light_open).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlLight(roomId, light.evnId, "3")
                        root.findViewById<TextView>(Id.tv_light_open).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_light_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                        root.findViewById<TextView>(Id.tv_light_close).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_light_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    }
                })
                // The per-device close button sends type "4". Its repaint is the reverse of the
                // open button's.
                root.findViewById<TextView>(Id.tv_light_close).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlLight(roomId, light.evnId, "4")
                        root.findViewById<TextView>(Id.tv_light_open).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_light_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                        root.findViewById<TextView>(Id.tv_light_close).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_light_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                    }
                })
                requireView().findViewById<LinearLayout>(Id.cl_light_detail).addView(root)
            }
            // Header and list are made visible only after every row is added, so the section first
            // appears expanded.
            requireView().findViewById<ConstraintLayout>(Id.cl_light).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(Id.cl_light_detail).visibility = View.VISIBLE
        }
        // air
        if (airs != null && airs.isNotEmpty()) {
            // Cleared for the same reason as the light list. The whole-room air buttons below send
            // an empty value string, because no setpoint applies to them.
            requireView().findViewById<LinearLayout>(Id.cl_air_detail).removeAllViews()
            // The whole-room on button sends type "1" with a null evnId. On success, message 4
            // repaints all air rows so that open is selected.
            requireView().findViewById<TextView>(Id.tv_airall_open).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    controlAir(roomId, null, "1", "")
                    requireView().findViewById<TextView>(Id.tv_airall_open).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<TextView>(Id.tv_airall_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                    requireView().findViewById<TextView>(Id.tv_airall_close).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_airall_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }
            })
            // The whole-room off button sends type "2". On success, message 4 selects close on
            // every air row.
            requireView().findViewById<TextView>(Id.tv_airall_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    controlAir(roomId, null, "2", "")
                    requireView().findViewById<TextView>(Id.tv_airall_close).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<TextView>(Id.tv_airall_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                    requireView().findViewById<TextView>(Id.tv_airall_open).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_airall_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }
            })

            // Toggles the air list in the same way iv_down2 toggles the light list.
            requireView().findViewById<ImageView>(Id.iv_down1).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (requireView().findViewById<LinearLayout>(Id.cl_air_detail).visibility == View.VISIBLE) {
                        requireView().findViewById<LinearLayout>(Id.cl_air_detail).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(Id.cl_air_detail).visibility = View.VISIBLE
                    }
                }
            })

            // One row per air unit. Each row's listeners capture its own root and air entry.
            for (air in airs) {
                val root = LayoutInflater.from(mContext).inflate(R.layout.item_environment_air, null)
                root.findViewById<TextView>(Id.tv_air_name).text = air.deviceName
                // A null or "0" reading is shown as 25, and the plus and minus buttons then start
                // from that number. Any other string is shown exactly as received.
                if (air.wenDuValue == null || "0" == air.wenDuValue) {
                    root.findViewById<TextView>(Id.tv_temperature).text = "25"
                } else {
                    root.findViewById<TextView>(Id.tv_temperature).text = air.wenDuValue
                }
                // Air status uses the opposite mapping to lights: "0" selects open and "1" selects
                // close. Any other value, null included, leaves both buttons as the layout draws
                // them.
                if ("0" == air.deviceStatus) {
                    root.findViewById<TextView>(Id.tv_air_open).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_air_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                    root.findViewById<TextView>(Id.tv_air_close).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_air_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else if ("1" == air.deviceStatus) {
                    root.findViewById<TextView>(Id.tv_air_open).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_air_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_air_close).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_air_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                }

                // Mode "0" leaves both mode buttons unselected, "1" selects cold, and any other
                // value, null included, selects hot.
                if ("0" == air.device_model) {
                    root.findViewById<TextView>(Id.tv_mode_hot).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_mode_hot).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_mode_cold).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_mode_cold).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else if ("1" == air.device_model) {
                    root.findViewById<TextView>(Id.tv_mode_hot).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_mode_hot).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_mode_cold).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_mode_cold).background = resources.getDrawable(R.drawable.green_corner_bg)
                } else {
                    root.findViewById<TextView>(Id.tv_mode_hot).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_mode_hot).background = resources.getDrawable(R.drawable.green_corner_bg)
                    root.findViewById<TextView>(Id.tv_mode_cold).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_mode_cold).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }

                // The per-device open button sends type "3" and the close button type "4", both
                // with an empty value. The row is painted at click time.
                root.findViewById<TextView>(Id.tv_air_open).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlAir(roomId, air.evnId, "3", "")
                        root.findViewById<TextView>(Id.tv_air_open).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_air_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                        root.findViewById<TextView>(Id.tv_air_close).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_air_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    }
                })
                root.findViewById<TextView>(Id.tv_air_close).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlAir(roomId, air.evnId, "4", "")
                        root.findViewById<TextView>(Id.tv_air_open).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_air_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                        root.findViewById<TextView>(Id.tv_air_close).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_air_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                    }
                })
                // The hot button sends type "11" and the cold button type "10". Only these two
                // buttons are repainted; the open/close pair is not touched.
                root.findViewById<TextView>(Id.tv_mode_hot).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlAir(roomId, air.evnId, "11", "")
                        root.findViewById<TextView>(Id.tv_mode_hot).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_mode_hot).background = resources.getDrawable(R.drawable.green_corner_bg)
                        root.findViewById<TextView>(Id.tv_mode_cold).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_mode_cold).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    }
                })
                root.findViewById<TextView>(Id.tv_mode_cold).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlAir(roomId, air.evnId, "10", "")
                        root.findViewById<TextView>(Id.tv_mode_hot).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_mode_hot).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                        root.findViewById<TextView>(Id.tv_mode_cold).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_mode_cold).background = resources.getDrawable(R.drawable.green_corner_bg)
                    }
                })
                // Raises the shown temperature by one, capped at 30, writes it back and sends type
                // "5" with the new value. From 25 it becomes 26; at 30 it stays 30 and "30" is
                // still sent. The text view is the only place the current setpoint is held.
                root.findViewById<ImageView>(Id.tv_add).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val currentTemperature = root.findViewById<TextView>(Id.tv_temperature).text.toString()
                        // Empty text sends no request and leaves the display alone.
                        if ("" == currentTemperature) {
                            return
                        }

                        // Integer.parseInt accepts only a whole number. Text such as "25.5" from
                        // the device list throws NumberFormatException here.
                        var current = Integer.parseInt(currentTemperature)
                        current += 1
                        if (current > 30) {
                            current = 30
                        }
                        root.findViewById<TextView>(Id.tv_temperature).text = "$current"
                        controlAir(roomId, air.evnId, "5", current.toString())
                    }
                })
                // Lowers the shown temperature by one, with a floor of 20, and sends type "9".
                // From 21 it becomes 20; at 20 it stays 20 and "20" is still sent.
                root.findViewById<ImageView>(Id.tv_reduce).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        val currentTemperature = root.findViewById<TextView>(Id.tv_temperature).text.toString()
                        if ("" == currentTemperature) {
                            return
                        }

                        var current = Integer.parseInt(currentTemperature)
                        current -= 1
                        if (current < 20) {
                            current = 20
                        }
                        root.findViewById<TextView>(Id.tv_temperature).text = "$current"
                        controlAir(roomId, air.evnId, "9", current.toString())
                    }
                })
                requireView().findViewById<LinearLayout>(Id.cl_air_detail).addView(root)
            }
            // Shown expanded once all rows are added, as for the lights.
            requireView().findViewById<LinearLayout>(Id.cl_air_detail).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(Id.cl_air).visibility = View.VISIBLE
        }
        // curtain
        if (curtains != null && curtains.isNotEmpty()) {
            // Cleared before rebuilding so rows are not duplicated. Curtains have three buttons
            // per row and three whole-room buttons.
            requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).removeAllViews()
            // Toggles the curtain list in the same way as the other two arrows.
            requireView().findViewById<ImageView>(Id.iv_down3).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).visibility == View.VISIBLE) {
                        requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).visibility = View.GONE
                    } else {
                        requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).visibility = View.VISIBLE
                    }
                }
            })

            // The whole-room buttons send types "1" (open), "2" (close) and "3" (stop) with a null
            // evnId. Each success posts message 6 with that type to repaint every row.
            requireView().findViewById<TextView>(Id.tv_curtainall_open).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    controlCurtain(roomId, null, "1")
                    requireView().findViewById<TextView>(Id.tv_curtainall_open).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<TextView>(Id.tv_curtainall_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                    requireView().findViewById<TextView>(Id.tv_curtainall_close).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_curtainall_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    requireView().findViewById<TextView>(Id.tv_curtainall_stop).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_curtainall_stop).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }
            })
            requireView().findViewById<TextView>(Id.tv_curtainall_close).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    controlCurtain(roomId, null, "2")
                    requireView().findViewById<TextView>(Id.tv_curtainall_open).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_curtainall_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    requireView().findViewById<TextView>(Id.tv_curtainall_close).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<TextView>(Id.tv_curtainall_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                    requireView().findViewById<TextView>(Id.tv_curtainall_stop).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_curtainall_stop).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                }
            })
            requireView().findViewById<TextView>(Id.tv_curtainall_stop).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    controlCurtain(roomId, null, "3")
                    requireView().findViewById<TextView>(Id.tv_curtainall_open).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_curtainall_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    requireView().findViewById<TextView>(Id.tv_curtainall_close).setTextColor(resources.getColor(R.color.black))
                    requireView().findViewById<TextView>(Id.tv_curtainall_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    requireView().findViewById<TextView>(Id.tv_curtainall_stop).setTextColor(resources.getColor(R.color.white))
                    requireView().findViewById<TextView>(Id.tv_curtainall_stop).background = resources.getDrawable(R.drawable.green_corner_bg)
                }
            })

            // One row per curtain. Status "0" selects open, "1" selects close, and any other
            // value, null included, selects stop.
            for (curtain in curtains) {
                val root = LayoutInflater.from(mContext).inflate(R.layout.item_environment_curtain, null)
                root.findViewById<TextView>(Id.tv_curtain_name).text = curtain.deviceName
                if ("0" == curtain.deviceStatus) {
                    root.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_curtain_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                    root.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_curtain_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_curtain_stop).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else if ("1" == curtain.deviceStatus) {
                    root.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_curtain_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_curtain_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                    root.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_curtain_stop).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                } else {
                    root.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_curtain_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.black))
                    root.findViewById<TextView>(Id.tv_curtain_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    root.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.white))
                    root.findViewById<TextView>(Id.tv_curtain_stop).background = resources.getDrawable(R.drawable.green_corner_bg)
                }

                // Per-device curtain commands use types "4", "5" and "6", which differ from the
                // whole-room codes, so controlCurtain does not repaint all rows for them.
                root.findViewById<TextView>(Id.tv_curtain_open).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlCurtain(roomId, curtain.evnId, "4")
                        root.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_curtain_open).background = resources.getDrawable(R.drawable.green_corner_bg)
                        root.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_curtain_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                        root.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_curtain_stop).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    }
                })
                root.findViewById<TextView>(Id.tv_curtain_close).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlCurtain(roomId, curtain.evnId, "5")
                        root.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_curtain_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                        root.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_curtain_close).background = resources.getDrawable(R.drawable.green_corner_bg)
                        root.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_curtain_stop).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                    }
                })
                root.findViewById<TextView>(Id.tv_curtain_stop).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        controlCurtain(roomId, curtain.evnId, "6")
                        root.findViewById<TextView>(Id.tv_curtain_open).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_curtain_open).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                        root.findViewById<TextView>(Id.tv_curtain_close).setTextColor(resources.getColor(R.color.black))
                        root.findViewById<TextView>(Id.tv_curtain_close).background = resources.getDrawable(R.drawable.round_corner_bg_white_withbound_1dip_black)
                        root.findViewById<TextView>(Id.tv_curtain_stop).setTextColor(resources.getColor(R.color.white))
                        root.findViewById<TextView>(Id.tv_curtain_stop).background = resources.getDrawable(R.drawable.green_corner_bg)
                    }
                })
                requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).addView(root)
            }
            requireView().findViewById<LinearLayout>(Id.cl_curtain_detail).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(Id.cl_curtain).visibility = View.VISIBLE
        }
    }

    /**
     * Sends the room device request asynchronously. On a reply, the list is stored in devices
     * before message 1 is posted, so the handler reads the new list. An error with a non-null
     * response posts message 0, and an error with a null response posts nothing, leaving the
     * layout as inflated.
     */
    private fun getDevicesByRoomId(roomId: String) {
        val request = RoomDevicesRequest(roomId)

        val bl = IResponseListener { response, request1, runnable ->
            val devicesResponse = response as BaseListResponse<EnvironmentDevice>
            if (devicesResponse != null) {
                // The cast to a list of EnvironmentDevice is unchecked at runtime. Elements of
                // another type would fail only when updateView reads them.
                devices = devicesResponse.list as List<EnvironmentDevice>
                myHandler.sendEmptyMessage(1)
            } else {
                myHandler.sendEmptyMessage(0)
            }
        }

        val l = IErrorListener { response, request, runnable ->
            if (response != null) {
                myHandler.sendEmptyMessage(0)
            }
        }

        // Neither listener touches a view; all UI work is left to myHandler.
        ClientSession.getInstance().asynGetResponse(request, bl, l, null)
    }

    /**
     * Sends one air command for roomId. A null evnId addresses every unit, and value carries the
     * setpoint for types "5" and "9" and is empty otherwise. A reply status of "0" counts as
     * success; any other status, or an error with a non-null response, posts message 3.
     */
    private fun controlAir(roomId: String, evnId: String?, type: String, value: String?) {
        val request = AirControlRequest(roomId, evnId, type, value)

        val bl = IResponseListener { response, request1, runnable ->
            val statusResponse = response as StatusResponse
            if (statusResponse != null) {
                if ("0" == statusResponse.status) {
                    if ("1" == type || "2" == type) {
                        // Only whole-room types "1" and "2" repaint all rows. This message is
                        // queued before message 2, so the rows change before the toast. Per-device
                        // types skip it because their row was painted on click.
                        myHandler.sendMessage(myHandler.obtainMessage(4, type))
                    }
                    myHandler.sendEmptyMessage(2)
                } else {
                    myHandler.sendEmptyMessage(3)
                }
            } else {
                myHandler.sendEmptyMessage(3)
            }
        }

        // An error reported with a null response posts nothing, so no toast appears.
        val l = IErrorListener { response, request, runnable ->
            if (response != null) {
                myHandler.sendEmptyMessage(3)
            }
        }

        ClientSession.getInstance().asynGetResponse(request, bl, l)
    }

    /**
     * Same flow as controlAir without a value. Whole-room types "1" and "2" post message 5 before
     * the success toast, and per-device types "3" and "4" only get the toast.
     */
    private fun controlLight(roomId: String, evnId: String?, type: String) {
        val request = LightControlRequest(roomId, evnId, type)

        val bl = IResponseListener { response, request1, runnable ->
            val statusResponse = response as StatusResponse
            if (statusResponse != null) {
                if ("0" == statusResponse.status) {
                    if ("1" == type || "2" == type) {
                        myHandler.sendMessage(myHandler.obtainMessage(5, type))
                    }
                    myHandler.sendEmptyMessage(2)
                } else {
                    myHandler.sendEmptyMessage(3)
                }
            } else {
                myHandler.sendEmptyMessage(3)
            }
        }

        val l = IErrorListener { response, request, runnable ->
            if (response != null) {
                myHandler.sendEmptyMessage(3)
            }
        }

        ClientSession.getInstance().asynGetResponse(request, bl, l)
    }

    /**
     * Curtain version of the same flow. Whole-room types "1", "2" and "3" all repaint rows through
     * message 6, and per-device types "4" to "6" only get the toast.
     */
    private fun controlCurtain(roomId: String, evnId: String?, type: String) {
        val request = CurtainControlRequest(roomId, evnId, type)

        val bl = IResponseListener { response, request1, runnable ->
            val statusResponse = response as StatusResponse
            if (statusResponse != null) {
                if ("0" == statusResponse.status) {
                    // Type "3" is included here because a whole-room stop must also select stop on
                    // every row, which is the else branch of updateCurtainView.
                    if ("1" == type || "2" == type || "3" == type) {
                        myHandler.sendMessage(myHandler.obtainMessage(6, type))
                    }
                    myHandler.sendEmptyMessage(2)
                } else {
                    myHandler.sendEmptyMessage(3)
                }
            } else {
                myHandler.sendEmptyMessage(3)
            }
        }

        val l = IErrorListener { response, request, runnable ->
            if (response != null) {
                myHandler.sendEmptyMessage(3)
            }
        }

        ClientSession.getInstance().asynGetResponse(request, bl, l)
    }
}
