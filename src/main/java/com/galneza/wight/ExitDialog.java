/*
 * Exit confirmation dialog whose three clickable views forward to an ExitListener: exit, cancel,
 * and an optional image that opens a stored link. The constructor inflates the layout and creates
 * the image loader and preferences, so onCreate only binds views and decides whether the image
 * shows. The image URL and link are read from the saveExitDialogUrl preferences. For the jw2
 * channel both are cleared before reading, so the image stays hidden.
 */
package com.galneza.wight;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galneza.config.ChannelConfig;
import com.galneza.remote.image.ImageLoader;
import com.galneza.remote.image.QueueType;
import com.galneza.utils.ResourceUtil;

public class ExitDialog extends Dialog implements View.OnClickListener {


    private Context context;
    Button exitButton;
    Button cancelButton;
    ImageView exitImage;
    private ExitListener listener;
    public ImageLoader imageLoader;
    private View contentView;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;


    public ExitDialog(Context context, ExitListener exitListener) {
        super(context, ResourceUtil.getIdentifier(context, "Sj_MyDialog", "style"));
        this.context = context;
        listener = exitListener;
        contentView = LayoutInflater.from(context).inflate(ResourceUtil.getIdentifier(context, "sjdialog_exit", "layout"), null);
        // Each dialog gets its own loader, using a LIFO queue type.
        imageLoader = ImageLoader.create(3, QueueType.LIFO);
        preferences = context.getSharedPreferences("saveExitDialogUrl", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }


    @Override
    public void onClick(View v) {

        // Every branch does nothing when no listener was given. The image branch also does nothing
        // when no exitUrl is stored.
        if (v.getId() == ResourceUtil.getIdentifier(getContext(), "dialog_exit", "id")) {
            if (null != listener) {
                listener.onExit(this);
            }
        } else if (v.getId() == ResourceUtil.getIdentifier(getContext(), "dialog_cancel", "id")) {
            if (null != listener) {
                listener.onCancel(this);
            }
        } else if (v.getId() == ResourceUtil.getIdentifier(getContext(), "iv_exit", "id")) {
            if (null != listener) {
                String exit_url = preferences.getString("exitUrl", "");
                if (!TextUtils.isEmpty(exit_url)) {
                    listener.onOpenUrl(this, exit_url);
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(contentView);

        this.exitButton = this.findViewById(ResourceUtil.getIdentifier(context, "dialog_exit", "id"));
        this.cancelButton = this.findViewById(ResourceUtil.getIdentifier(context, "dialog_cancel", "id"));
        this.exitImage = this.findViewById(ResourceUtil.getIdentifier(context, "iv_exit", "id"));


        this.exitButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);
        this.exitImage.setOnClickListener(this);

        // Empty strings are written rather than removing the keys, so the reads below fall back to
        // the same empty value. apply writes to disk in the background, but the in-memory
        // preferences already hold the new values, so the read that follows sees them.
        if ("jw2".equals(ChannelConfig.channel)) {
            editor.putString("exitImg", "");
            editor.putString("exitUrl", "");
            editor.apply();
        }
        // An empty image URL hides the image view, which also removes its click target.
        String exit_img = preferences.getString("exitImg", "");
        if (!TextUtils.isEmpty(exit_img)) {
            imageLoader.displayImage(exit_img, exitImage,true);
            exitImage.setVisibility(View.VISIBLE);
        } else {
            exitImage.setVisibility(View.GONE);
        }
    }


}
