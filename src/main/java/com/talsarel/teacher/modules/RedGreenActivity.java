/*
 * Shows the current group's class status light and the number of students who do not understand,
 * then a line chart of how that number changed over time. Loading is two chained asynchronous
 * requests. getStatus fills the light and the count, and only on its response starts
 * getHelpDetail, which rebuilds the chart. Both requests use the current user id and
 * schoolApplication.curGID, and both pass mStateAlert to the session. Tapping the light layout
 * reruns the whole chain.
 */
package com.talsarel.teacher.modules;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.TeacherGetHelpDetail;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.chart.AverageTemperatureChart;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.protocol.base.BaseEntityResponse;
import com.talsarel.teacher.protocol.redgreen.TeacherGetHelpDetailRequest;
import com.talsarel.teacher.protocol.redgreen.TeacherGetStatusRequest;

import java.util.ArrayList;
import java.util.List;

import org.tbbj.framework.net.ClientSession;
import org.tbbj.framework.net.ControlRunnable;
import org.tbbj.framework.net.IResponseListener;
import org.tbbj.framework.protocol.BaseHttpRequest;
import org.tbbj.framework.protocol.BaseHttpResponse;

/**
 * 红绿灯：本节课（schoolApplication.curGID）的课堂状态灯、听不懂的学生人数，以及听不懂人数随时间的变化.
 */
public class RedGreenActivity extends BaseActivity {

    private ImageView mRedGreenImageView;
    private TextView mNoUnderstandTextView;
    private TextView mChartTitleTextView;
    private ViewGroup mChartLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_green);

        TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("红绿灯");
        // An empty string with -1 is passed for the cancel button, which just closes this screen.
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.INVISIBLE);

        mRedGreenImageView = (ImageView) findViewById(R.id.redGreenImageView);
        mNoUnderstandTextView = (TextView) findViewById(R.id.noUnderstandTextView);
        mChartTitleTextView = (TextView) findViewById(R.id.chartTitleTextView);
        mChartLayout = (ViewGroup) findViewById(R.id.chartLayout);
        // 点灯重新取一次
        findViewById(R.id.honglvdengLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getStatus();
            }
        });
        // The first load starts right after the views are bound; the fields must be set first
        // because the callbacks write to them.
        getStatus();
    }

    private void getStatus() {
        ClientSession.getInstance().asynGetResponse(new TeacherGetStatusRequest(schoolApplication.getCurrentUserId(), schoolApplication.curGID),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                        // The response is cast straight to this request's status response type.
                        TeacherGetStatusRequest.TeacherStatusBaseJSONRsponse status = (TeacherGetStatusRequest.TeacherStatusBaseJSONRsponse) response;
                        // Only "red" and "yellow" pick their own images; any other value, null
                        // included, shows green.
                        if ("red".equals(status.color)) {
                            mRedGreenImageView.setImageResource(R.drawable.red_light);
                        } else if ("yellow".equals(status.color)) {
                            mRedGreenImageView.setImageResource(R.drawable.yellow_light);
                        } else {
                            mRedGreenImageView.setImageResource(R.drawable.green_light);
                        }
                        mNoUnderstandTextView.setText("听不懂的学生：" + status.noUnderstandNum + "人");
                        // The chart request is sent only after the status has arrived, so the two
                        // parts update in that order.
                        getHelpDetail();
                    }
                }, mStateAlert, null);
    }

    /** 听不懂人数的变化，画成折线 */
    private void getHelpDetail() {
        ClientSession.getInstance().asynGetResponse(new TeacherGetHelpDetailRequest(schoolApplication.getCurrentUserId(), schoolApplication.curGID),
                new IResponseListener() {
                    @Override
                    public void onResponse(BaseHttpResponse response, BaseHttpRequest request, ControlRunnable controlRunnable) {
                        TeacherGetHelpDetail detail = ((BaseEntityResponse<TeacherGetHelpDetail>) response).object;
                        // Clearing happens before the empty check, so an old chart never stays on
                        // screen under the "no records" title.
                        mChartLayout.removeAllViews();
                        // A null detail, a null list and an empty list all end here with the
                        // placeholder title and no chart.
                        if (detail == null || detail.getXDetail() == null || detail.getXDetail().isEmpty()) {
                            mChartTitleTextView.setText("暂无求助记录");
                            return;
                        }
                        List<TeacherGetHelpDetail.Detail> details = detail.getXDetail();
                        int count = details.size();
                        double[] xValues = new double[count];
                        double[] values = new double[count];
                        List<String> xLabels = new ArrayList<String>();
                        // max starts at 1, so the step below is never 0, even when every count is
                        // 0.
                        double max = 1;
                        for (int i = 0; i < count; i++) {
                            // Points sit at x positions 0, 1, 2 and so on in list order, and each
                            // is labelled with its record's time string.
                            xValues[i] = i;
                            values[i] = Double.parseDouble(details.get(i).getCurrStus());
                            xLabels.add(details.get(i).getTimeStr());
                            max = Math.max(max, values[i]);
                        }
                        // y 轴最多 6 个刻度
                        int step = (int) Math.ceil(max / 5);
                        int yCount = (int) Math.ceil(max / step) + 1;
                        double[] yValues = new double[yCount];
                        for (int i = 0; i < yCount; i++) {
                            yValues[i] = i * step;
                        }
                        mChartTitleTextView.setText(detail.getYInfo() + " / " + detail.getXInfo());
                        // count and yCount match the array lengths, so every point and tick is
                        // drawn. The colour arguments are resource ids, which the chart resolves.
                        mChartLayout.addView(new AverageTemperatureChart().execute(mContext, xValues, xLabels, yValues,
                                count, yCount, values, R.color.red, R.color.grid_color_step_num));
                    }
                }, mStateAlert, null);
    }
}
