package com.talsarel.teacher.modules.classroom.linofclass.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFCustomView;

/**
 * The main area of the online class: the class times while nothing is shown, the shared document
 * (a PDF), and the main video (playerView, the user chosen for it).
 */
public class InteractionMainView extends FrameLayout {

    public InteractionNodePlayerView playerView;
    private final TextView infoText;
    private final MuPDFCustomView pdfView;
    private Uri pdfUri;

    public InteractionMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        infoText = new TextView(context);
        infoText.setTextColor(Color.DKGRAY);
        infoText.setGravity(Gravity.CENTER);
        addView(infoText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pdfView = new MuPDFCustomView(context);
        pdfView.setVisibility(GONE);
        addView(pdfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerView = new InteractionNodePlayerView(context, null);
        playerView.setVisibility(GONE);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** the text shown while no document or video is up */
    public void init(String text) {
        infoText.setText(text);
    }

    /** shows the document at page index (0 the first) */
    public void openPdf(Uri uri, int index) {
        if (!uri.equals(pdfUri)) {
            pdfView.release();
            pdfUri = uri;
            pdfView.initPDF(uri);
        }
        pdfView.setPage(index);
        pdfView.setVisibility(VISIBLE);
    }

    /** the user whose video is the main one, null when none */
    public String getUserId() {
        return playerView.getVisibility() == VISIBLE ? playerView.getResearchUserId() : null;
    }

    public void closeAll() {
        pdfView.release();
        pdfUri = null;
        pdfView.setVisibility(GONE);
        playerView.stopPlayerVideo();
        playerView.setVisibility(GONE);
    }
}
