/*
 * Previews a picture or video given by the "path" and "type" extras and lets the user upload it to
 * a chosen remote folder. The target folder starts as the saved "lastuploadfolder" value, or "/"
 * when none is saved. Picking a folder in ChooseFolder changes it. Upload builds a JSON task from
 * the local file's info, sets its "path" to the folder joined with the file name, broadcasts it as
 * "taskuploadfile" and closes. The preview bitmap is decoded in onStart and recycled in onStop, so
 * each return to the screen decodes it again.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.SolriniaApplication;

public class MediaReview extends BaseActivity implements View.OnClickListener {

    private String mediaPath;
    private String mediaType;
    private String uploadFolder;
    private ImageView previewImage;
    private Button uploadButton;
    private Button placeButton;

    /**
     * Frees the preview bitmap's pixel memory when the screen stops. The isRecycled check keeps a
     * bitmap from being recycled twice. The image view must hold a BitmapDrawable for the cast to
     * succeed.
     */
    private void recyclePreview() {
        Bitmap bitmap = ((BitmapDrawable) previewImage.getDrawable()).getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            FileLogger.debug("MediaReview", "MediaReview recycle image " + mediaPath);
            bitmap.recycle();
            // Only a request to the runtime to collect garbage after the large bitmap is released.
            System.gc();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FileLogger.debug("MediaReview", "requesteCode " + requestCode + " resultCode " + resultCode
                + " data " + data);
        // 402 is the request code used to open ChooseFolder. Only a CODE_RESPOND_CHOOSE_FOLDER
        // result with a non-empty "uploadPath" replaces the target folder.
        if (requestCode == 402 && resultCode == AddFilesToUpload.CODE_RESPOND_CHOOSE_FOLDER) {
            if (data != null) {
                String path = data.getStringExtra("uploadPath");
                if (path != null && !path.equals("")) {
                    uploadFolder = path;
                    placeButton.setText(getString(R.string.solrinia) + uploadFolder);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Reference comparison works because the buttons are the view objects looked up in
        // onCreate.
        if (v == placeButton) {
            Intent intent = new Intent(this, ChooseFolder.class);
            startActivityForResult(intent, 402);
        } else if (v == uploadButton) {
            FileLogger.debug("MediaReview", "mMediaPath " + mediaPath);
            // The local file-info object is reused as the upload task; only its "path" is replaced
            // with the remote destination. For example, folder "/photos" and file "a.jpg" give
            // "/photos/a.jpg" before normalizePath.
            JSONObject uploadTask = AppUtils.getFileInfo(mediaPath);
            String fileName = AppUtils.getFileName(mediaPath);
            uploadTask.put("path",
                            AppUtils.normalizePath(uploadFolder + "/" + fileName));
            BroadcastHelper.sendBroadcastWithInfo("taskuploadfile", uploadTask.toJSONString());
            // The screen closes right after handing off the task, without waiting for any upload
            // result.
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.debug("MediaReview", "onCreate");
        setContentView(R.layout.media_review);
        // Last folder used for upload, read from user config; null means no value is saved.
        uploadFolder = UserConfig.getInstance().getString("lastuploadfolder", null);
        // Root folder
        if (uploadFolder == null) {
            uploadFolder = "/";
        }
        previewImage = (ImageView) findViewById(R.id.iv_picture_review);
        placeButton = (Button) findViewById(R.id.bt_choose_place);
        placeButton.setText(getString(R.string.solrinia) + uploadFolder);
        placeButton.setOnClickListener(this);
        uploadButton = (Button) findViewById(R.id.bt_upload);
        uploadButton.setOnClickListener(this);
        Intent intent = getIntent();
        mediaType = intent.getStringExtra("type");
        mediaPath = intent.getStringExtra("path");
        // Both extras are required; if either is missing, the screen closes.
        if (mediaPath == null || mediaType == null) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FileLogger.debug("MediaReview", "MediaReview onDestory");
    }

    @Override
    protected void onResume() {
        super.onResume();
        FileLogger.debug("MediaReview", "MediaReview onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bitmap bitmap = null;
        // Pictures are decoded with options computed from the file and the screen width and
        // height. Any other type is treated as a video, and its preview is a MINI_KIND thumbnail
        // frame.
        if (mediaType.equals("pictuere")) {
            BitmapFactory.Options options = AppUtils.getBitmapOptions(mediaPath, SolriniaApplication.screenWidth, SolriniaApplication.screenHeight);
            bitmap = BitmapFactory.decodeFile(mediaPath, options);
        } else {
            bitmap = ThumbnailUtils.createVideoThumbnail(mediaPath,
                    MediaStore.Video.Thumbnails.MINI_KIND);
        }
        // Either decode can return null, for example for an unreadable file; the image view is
        // then left empty.
        previewImage.setImageBitmap(bitmap);
    }

    @Override
    public void onStop() {
        super.onStop();
        FileLogger.debug("MediaReview", "MediaReview onStop");
        // Recycling here pairs with the decode in onStart, so a preview bitmap is held only while
        // the screen is started.
        recyclePreview();
    }
}
