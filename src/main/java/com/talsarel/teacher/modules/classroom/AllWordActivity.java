/*
 * Lets the user pick a document of one kind found on shared storage and returns its path, name and
 * type code to the caller; a long press opens the file in another app instead. The kind comes from
 * the "type" extra. FileLoadTask runs loadFiles on a background thread, which checks only the top
 * level of the storage root, searches four download folders in depth, and appends matches to the
 * shared fileList. When the task finishes, the grid is filled from that list and the long-press
 * tip fades out, or is hidden at once if nothing was found. Both item handlers index fileList by
 * grid position, so it must match the adapter's list.
 */
package com.talsarel.teacher.modules.classroom;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.WordInfo;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.dialog.LoadingDialog;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllWordActivity extends BaseActivity {

    private ImageView tipImage;

    private LoadingDialog loadingDialog;
    /**
     * Root of shared storage. Only its direct entries are checked, not its subfolders.
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    /**
     * This and the next three folders are searched through their whole subtrees, unlike rootPath.
     */
    private String qqBrowserDir = Environment.getExternalStorageDirectory().getPath() + "/QQBrowser";
    private String gaojiaoDownloadDir = Environment.getExternalStorageDirectory().getPath() + "/GaoJiao/Download";
    private String wechatDownloadDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Android/data/com.tencent.mm/MicroMsg/Download";
    private String qqDownloadDir = Environment.getExternalStorageDirectory().getPath() + "/" + "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv";
    private WordGridAdapter wordAdapter;
    private GridView fileGridView;
    /**
     * Every collect method appends here and nothing clears it. The adapter and both click handlers
     * read this same list.
     */
    private List<WordInfo> fileList = new ArrayList<>();
    private int screenWidth;
    /**
     * Taken from the "type" extra. loadFiles acts on "word", "ppt", "xls", "text" and "pdf"; any
     * other value yields an empty list.
     */
    private String fileType;
    private RelativeLayout fileLayout;


    /**
     * Walks the tree under file depth-first, descending into each subfolder as it is met, and
     * appends every file whose name ends in "pdf" with type code "5". listFiles returns null for a
     * folder that is missing or unreadable, so such folders are skipped without error. Matching is
     * case-sensitive, so "A.PDF" is not collected.
     */
    private void collectPdf(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    collectPdf(file1);
                } else {
                    String fileName = file1.getName();
                    if (fileName.endsWith("pdf")) {
                        WordInfo info = new WordInfo();
                        info.setAbslutepath(file1.getAbsolutePath());
                        info.setName(file1.getName());
                        info.setType("5");
                        fileList.add(info);
                    }
                }
            }
        }
    }

    /**
     * Same depth-first walk as collectPdf, keeping names ending in "ppt" or "pptx" with type code
     * "3".
     */
    private void collectPpt(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    collectPpt(file1);
                } else {
                    String fileName = file1.getName();
                    if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
                        WordInfo info = new WordInfo();
                        info.setAbslutepath(file1.getAbsolutePath());
                        info.setName(file1.getName());
                        info.setType("3");
                        fileList.add(info);
                    }
                }
            }
        }
    }

    /**
     * Same depth-first walk as collectPdf, keeping names ending in "txt" with type code "4".
     */
    private void collectTxt(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    collectTxt(file1);
                } else {
                    String fileName = file1.getName();
                    if (fileName.endsWith("txt")) {
                        WordInfo info = new WordInfo();
                        info.setAbslutepath(file1.getAbsolutePath());
                        info.setName(file1.getName());
                        info.setType("4");
                        fileList.add(info);
                    }
                }
            }
        }
    }

    /**
     * Same depth-first walk as collectPdf, keeping names ending in "doc" or "docx" with type code
     * "1".
     */
    private void collectWord(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    collectWord(file1);
                } else {
                    String fileName = file1.getName();
                    if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
                        WordInfo info = new WordInfo();
                        info.setAbslutepath(file1.getAbsolutePath());
                        info.setName(file1.getName());
                        info.setType("1");
                        fileList.add(info);
                    }
                }
            }
        }
    }
    /**
     * Same depth-first walk as collectPdf, keeping names ending in "xls" or "xlsx" with type code
     * "2".
     */
    private void collectExcel(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isDirectory()) {
                    collectExcel(file1);
                } else {
                    String fileName = file1.getName();
                    if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
                        WordInfo info = new WordInfo();
                        info.setAbslutepath(file1.getAbsolutePath());
                        info.setName(file1.getName());
                        info.setType("2");
                        fileList.add(info);
                    }
                }
            }
        }
    }

    /**
     * Checks only the direct entries of file without descending, and appends names ending in "pdf"
     * with type code "5". The other flat collectors below mirror their recursive counterparts in
     * the same way.
     */
    private void collectPdfFlat(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                String fileName = file1.getName();
                if (fileName.endsWith("pdf")) {
                    WordInfo info = new WordInfo();
                    info.setAbslutepath(file1.getAbsolutePath());
                    info.setName(file1.getName());
                    info.setType("5");
                    fileList.add(info);
                }
            }
        }
    }

    /**
     * Single-level scan for names ending in "ppt" or "pptx", type code "3".
     */
    private void collectPptFlat(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                String fileName = file1.getName();
                if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
                    WordInfo info = new WordInfo();
                    info.setAbslutepath(file1.getAbsolutePath());
                    info.setName(file1.getName());
                    info.setType("3");
                    fileList.add(info);
                }
            }
        }
    }

    /**
     * Single-level scan for names ending in "txt", type code "4".
     */
    private void collectTxtFlat(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                String fileName = file1.getName();
                if (fileName.endsWith("txt")) {
                    WordInfo info = new WordInfo();
                    info.setAbslutepath(file1.getAbsolutePath());
                    info.setName(file1.getName());
                    info.setType("4");
                    fileList.add(info);
                }
            }
        }
    }

    /**
     * Single-level scan for names ending in "doc" or "docx", type code "1".
     */
    private void collectWordFlat(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                String fileName = file1.getName();
                if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
                    WordInfo info = new WordInfo();
                    info.setAbslutepath(file1.getAbsolutePath());
                    info.setName(file1.getName());
                    info.setType("1");
                    fileList.add(info);
                }
            }
        }
    }
    /**
     * Single-level scan for names ending in "xls" or "xlsx", type code "2".
     */
    private void collectExcelFlat(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File file1 : files) {
                String fileName = file1.getName();
                if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
                    WordInfo info = new WordInfo();
                    info.setAbslutepath(file1.getAbsolutePath());
                    info.setName(file1.getName());
                    info.setType("2");
                    fileList.add(info);
                }
            }
        }
    }
    /**
     * 设置标题头
     */
    private void setTitleNavBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.titleNavBarView);
        titleNavBarView.setMessage("附件");

        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes without setResult, so the caller sees the default canceled result.
                finish();
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);

    }

    /**
     * Runs the collectors for the requested kind: first the flat one on the storage root, then the
     * recursive one on each of the four download folders in turn. That call order sets the order
     * of entries in the grid.
     */
    private List<WordInfo> loadFiles(String type) {
        File rootFile = new File(rootPath);
        File wechatDir = new File(wechatDownloadDir);
        File qqBrowserDir1 = new File(qqBrowserDir);
        File gaojiaoDir = new File(gaojiaoDownloadDir);
        File qqDir = new File(qqDownloadDir);
        // These are separate if tests, but a given string can match at most one of them, so at
        // most one kind is collected per call.
        if (type.equals("word")) {
            collectWordFlat(rootFile);
            collectWord(wechatDir);
            collectWord(qqBrowserDir1);
            collectWord(gaojiaoDir);
            collectWord(qqDir);
        }
        if (type.equals("ppt")) {
            collectPptFlat(rootFile);
            collectPpt(wechatDir);
            collectPpt(qqBrowserDir1);
            collectPpt(gaojiaoDir);
            collectPpt(qqDir);
        }

        if (type.equals("xls")) {
            collectExcelFlat(rootFile);
            collectExcel(wechatDir);
            collectExcel(qqBrowserDir1);
            collectExcel(gaojiaoDir);
            collectExcel(qqDir);
        }
        if (type.equals("text")) {
            collectTxtFlat(rootFile);
            collectTxt(wechatDir);
            collectTxt(qqBrowserDir1);
            collectTxt(gaojiaoDir);
            collectTxt(qqDir);
        }

        if (type.equals("pdf")) {
            collectPdfFlat(rootFile);
            collectPdf(wechatDir);
            collectPdf(qqBrowserDir1);
            collectPdf(gaojiaoDir);
            collectPdf(qqDir);
        }
        // Returns the shared fileList itself, not a copy.
        return fileList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the video picker's layout, so the grid id all_video_gv and the tip views come
        // from that layout.
        setContentView(R.layout.activity_all_video);
        fileLayout = findViewById(R.id.relativeLayout);
        tipImage = findViewById(R.id.iv_long_click);
        // Glide loads the long-press tip drawable into tipImage. DiskCacheStrategy.RESOURCE caches
        // the decoded result on disk.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context)
                .load(R.drawable.long_click)
                .apply(requestOptions)
                .into(tipImage);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        fileType = getIntent().getStringExtra("type");
        setTitleNavBar();

        fileGridView = (GridView) findViewById(R.id.all_video_gv);

        loadingDialog = new LoadingDialog(AllWordActivity.this, R.style.ShadowCustomDialog);

        fileGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position indexes fileList directly. The caller receives the entry's path, name
                // and type code under the extras "path", "name" and "type".
                String path = fileList.get(i).getAbslutepath();
                String name = fileList.get(i).getName();
                String type = fileList.get(i).getType();
                Intent returnValue = new Intent();
                returnValue.putExtra("path", path);
                returnValue.putExtra("name", name);
                returnValue.putExtra("type", type);
                setResult(RESULT_OK, returnValue);
                finish();
            }
        });
        fileGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                String path = fileList.get(position).getAbslutepath();
                String name = fileList.get(position).getName();
                String type = fileList.get(position).getType();
                // Builds a view intent whose MIME type is chosen from the end of the file name.
                // FLAG_ACTIVITY_NEW_TASK starts the chosen app in its own task.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(new File(path));
                // The endings are tested in this order. For example, "notes.docx" fails the txt
                // test and matches the doc branch, giving application/msword.
                if (name.endsWith("txt")) {
                    intent.setDataAndType(uri, "text/plain");
                } else if (name.endsWith("doc") || name.endsWith("docx")) {
                    intent.setDataAndType(uri, "application/msword");
                } else if (name.endsWith("xls") || name.endsWith("xlsx")) {
                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                } else if (name.endsWith("ppt") || name.endsWith("pptx")) {
                    intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                } else if (name.endsWith("pdf")) {
                    intent.setDataAndType(uri, "application/pdf");
                }
                try {
                    startActivity(intent);
                } catch (RuntimeException e) {
                    // No app could open the file, or the platform refused the file URI.
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so onItemClick does not also fire and
                // the picker stays open.
                return true;
            }
        });
        // fileType is passed as the task's single argument and read back as strings[0].
        new FileLoadTask().execute(fileType);
    }

    /**
     * Holds the running fade so that a later call can cancel it before starting another.
     */
    AlphaAnimation hideAnimation;
    /**
     * 隐藏
     */
    public void setHideAnimation(final View view, int duration) {
        // A null view or a negative duration does nothing; a duration of zero is allowed.
        if (null == view || duration < 0) {
            return;
        }
        if (null != hideAnimation) {
            hideAnimation.cancel();
        }
        // Fades from fully opaque to fully transparent. setFillAfter keeps the view transparent
        // after the end instead of letting it snap back.
        hideAnimation = new AlphaAnimation(1f, 0f);

        hideAnimation.setDuration(duration);

        hideAnimation.setFillAfter(true);

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting the view GONE at the end also removes it from layout and touch handling.
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(hideAnimation);
    }
    class FileLoadTask extends AsyncTask<String, String, List<WordInfo>> {

        @Override
        protected List<WordInfo> doInBackground(String... strings) {
            // Runs on the background thread; strings[0] is the fileType passed to execute.
            return loadFiles(strings[0]);
        }

        @Override
        protected void onPostExecute(List<WordInfo> wordInfoList) {
            super.onPostExecute(wordInfoList);
            // Dismissed here after onPreExecute showed it, then set to null because the task runs
            // once.
            loadingDialog.dismiss();
            loadingDialog = null;
            // If files were found, the tip fades out over 4000 ms, that is, four seconds; if none
            // were found, it is hidden at once.
            if (wordInfoList != null && wordInfoList.size() > 0){
                setHideAnimation(fileLayout,4000);
            }else {
                fileLayout.setVisibility(View.GONE);
            }
            // wordInfoList is fileList itself, so the adapter and the click handlers share one
            // list.
            wordAdapter = new WordGridAdapter(context, wordInfoList);
            fileGridView.setAdapter(wordAdapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingDialog.show();
        }
    }




}
