/*
 * Shows a preview of a recorded video and lets the user open it in another app, share it or delete
 * it. The path comes from the "filePath" extra and is stored by loadPreview, which runs from both
 * onCreate and onNewIntent, so a reused instance switches to the newer file. Every button handler
 * reads that stored path later. From Android 10 on, the preview, play and delete actions use the
 * MediaStore uri held in MediaStoreUri.videoUri instead of the path, while share always scans the
 * path.
 */
package com.ralrefen.openlauncher.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;
import com.bumptech.glide.Glide;
import com.huyanh.base.adsnew.Banner;

import java.io.File;
import java.net.URLConnection;

import app.orientation.MediaStoreUri;

import common.Logger;

import databinding.FinishRecorderBinding;

public class FinishRecorderActivity extends BaseShowActivity {

    private FinishRecorderBinding binding;
    /**
     * Path read by the play, share and delete handlers; it changes only when loadPreview runs.
     */
    private String filePath = "";

    private void loadPreview(Intent data) {
        try {
            // A missing extras bundle throws here and is swallowed, leaving the previous path and
            // preview in place.
            filePath = data.getExtras().getString("filePath");
            Logger.info("filePath " + filePath);
            // From Android 10 the preview is loaded from the shared MediaStore uri rather than
            // from the path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Glide.with(this).load(MediaStoreUri.videoUri).into(binding.preview);
            } else
                Glide.with(this).load(filePath).into(binding.preview);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FinishRecorderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // When the is_android_6 resource flag is true, the content panel gets a fixed width from
        // the _320sdp dimension.
        if (getResources().getBoolean(R.bool.is_android_6)) {
            ((FrameLayout.LayoutParams) binding.content.getLayoutParams()).width = getResources().getDimensionPixelSize(R.dimen._320sdp);
        }

        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri videoURI;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        videoURI = MediaStoreUri.videoUri;
                    } else {
                        Logger.debug("filePath " + filePath);
                        // Below Android 10 a content uri for the file is built through the app's
                        // FileProvider, with authority package name plus ".provider"; the
                        // read-permission flag below lets the viewing app open it.
                        videoURI = FileProvider.getUriForFile(FinishRecorderActivity.this, getPackageName() + ".provider", new File(filePath));
                    }
                    intent.setDataAndType(videoURI, "video/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.error("open file recorder", e);
                }
            }
        });
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is scanned first, and the share chooser opens only in the scan
                // callback, using the uri the scanner returns and a MIME type guessed from the
                // file name's extension.
                MediaScannerConnection.scanFile(FinishRecorderActivity.this, new String[]{filePath}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String string, Uri uri) {
                                ShareCompat.IntentBuilder.from(FinishRecorderActivity.this).setStream(uri).setType(URLConnection.guessContentTypeFromName(new File(filePath).getName())).startChooser();
                            }
                        });
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(FinishRecorderActivity.this);
                dialog.setTitle(R.string.str_delete_file);
                dialog.setMessage(R.string.message_delete_file);
                dialog.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
                dialog.setPositiveButton(R.string.label_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The file is deleted by path and, from Android 10, its MediaStore entry
                        // as well, with errors from that delete ignored; the rescan afterwards
                        // lets the media store register the removal, and its callback does
                        // nothing.
                        new File(filePath).delete();
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getContentResolver().delete(MediaStoreUri.videoUri, null, null);
                        } catch (Exception e) {

                        }
                        MediaScannerConnection.scanFile(FinishRecorderActivity.this, new String[]{filePath}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    public void onScanCompleted(String string, Uri uri) {
                                    }
                                });
                        finish();
                    }
                });
                dialog.setCancelable(true);
                dialog.create().show();
            }
        });


        // Runs after all listeners are set; onNewIntent calls it again with the new intent.
        loadPreview(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The banner view may be absent or of another type, and the resulting exception is
        // ignored.
        try {
            ((Banner) findViewById(R.id.banner_bar)).destroy();
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("onNewIntent");
        loadPreview(intent);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The decor view is handed to Home.fullScreen once creation has completed.
        Home.fullScreen(getWindow().getDecorView());
    }
}
