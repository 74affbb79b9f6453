/*
 * Lists handouts by name and ties each row's look and click action to the download state that
 * DownloadHandoutsService reports for that name. The state is read again on every bind, so the row
 * follows the service, not the Document. A row that isn't downloaded starts a download on tap and
 * hands the service its views to update. A row in progress is wired to the service's progress
 * display and ignores taps. A finished row opens the download folder, or shows the folder's path
 * if that fails.
 */
package com.talsarel.teacher.modules.classroom.linofclass.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.modules.classroom.helper.OpenExploreHelper;
import com.talsarel.teacher.modules.classroom.linofclass.bean.Document;
import com.talsarel.teacher.service.DownloadHandoutsService;
import com.talsarel.teacher.utils.ToolUtil;

import java.io.File;
import java.util.List;

/**
 * 线上课文档：名称，未下载时点一下由 DownloadHandoutsService 下载（下载中显示进度），已下载的点一下打开下载目录.
 */
public class DocumentAdapter extends BaseAdapter {

    private final List<Document> documents;
    private final Context mContext;
    private final DownloadHandoutsService mService;

    public DocumentAdapter(List<Document> documents, Context context, DownloadHandoutsService service) {
        this.documents = documents;
        this.mContext = context;
        this.mService = service;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public Object getItem(int position) {
        return documents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every branch below sets both views' visibility and the listener;
        // leaving one out would let a reused row keep another document's state.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_popup_handouts_item, null);
        }
        final Document document = documents.get(position);
        final TextView tvDownload = (TextView) convertView.findViewById(R.id.tv_download_done);
        final ImageView ivDownload = (ImageView) convertView.findViewById(R.id.iv_download);
        final View llView = convertView.findViewById(R.id.ll);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(document.getName());
        switch (mService.getHandoutsDownloadState(document.getName())) {// 1正在下载 2下载完成 0未下载
            case 0:
                tvDownload.setVisibility(View.GONE);
                ivDownload.setVisibility(View.VISIBLE);
                llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes this row's views and the document name, the same name used as the
                        // key for the state lookup above.
                        mService.executeDownload(mContext, document.getUrl(), tvDownload, ivDownload, document.getName(), llView);
                    }
                });
                break;
            case 1:
                tvDownload.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.GONE);
                mService.updateDownloadUI(mContext, tvDownload, ivDownload, document.getName(), llView);
                // Clearing the listener keeps a recycled row from carrying over a download or open
                // action while this download runs.
                llView.setOnClickListener(null);
                break;
            // Any state other than 0 or 1 is drawn as downloaded, not only 2.
            default:
                tvDownload.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.GONE);
                tvDownload.setText("已下载");
                llView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the folder is opened, not the document itself. It sits at the
                        // external storage root under the service's FOLDER_NAME.
                        File fileDir = new File(Environment.getExternalStorageDirectory(), DownloadHandoutsService.FOLDER_NAME);
                        try {
                            OpenExploreHelper.openExplore(mContext, fileDir);
                        } catch (Exception e) {
                            // If opening the folder throws, the user is shown the path instead.
                            ToolUtil.showCustomTextToast(mContext, "已保存到\"" + fileDir.getAbsolutePath() + "\"", true);
                        }
                    }
                });
                break;
        }
        return convertView;
    }
}
