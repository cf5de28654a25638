/*
 * Builds the exit popup, with an icon, a cancel button and an OK button sized from the shared
 * screen metrics. OK calls the registered VoiceActionListener if there is one. Cancel dismisses
 * the popup and exits the player through PlayerActivity's static instance.
 */
package app.channelmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.util.Crypto;

import com.player.activity.PlayerActivity;
import com.px.R;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

public class VoicePopup {
    public View rootView;
    public PopupWindow popupWindow;

    public Context context;
    public Button cancelButton;
    public Button okButton;
    public View voiceView;
    public ImageView iconView;
    public VoiceActionListener listener;

    public interface VoiceActionListener {
        void onAction();
    }

    public VoicePopup(Context ctx) {
        this.context = ctx;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        this.rootView = inflater.inflate(R.layout.anchor, null);
        this.voiceView = inflater.inflate(R.layout.exit_popup, null);
        this.iconView = voiceView.findViewById(R.id.logonipic);
        this.cancelButton = voiceView.findViewById(R.id.delete);
        this.okButton = voiceView.findViewById(R.id.confirm);
        // A non-empty exit image setting only enables loading; the file read has a fixed name
        // under the app's files directory, and a null result keeps the layout's own icon.
        String iconPath = MySettings.get().getExitPng();
        if (!iconPath.isEmpty()) {
            Drawable icon = Drawable.createFromPath(ctx.getFilesDir() + StringPool.iXpuu());
            if (icon != null) {
                this.iconView.setImageDrawable(icon);
            }
        }
        Crypto.init();
        this.cancelButton.setText(StringPool.AnJUmavk());
        this.okButton.setText(StringPool.AMQEkg());
        this.okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize * 12 / 10);
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize * 12 / 10);
        // Both buttons share okButton's LayoutParams object, so each is one item height tall and a
        // fifth of the screen width, e.g. 384 px on a 1920 px screen.
        ViewGroup.LayoutParams layoutParams = this.okButton.getLayoutParams();
        layoutParams.height = ScreenMetrics.itemHeight;
        layoutParams.width = ScreenMetrics.screenSize.x / 5;
        this.cancelButton.setLayoutParams(layoutParams);
        this.okButton.setLayoutParams(layoutParams);
        this.okButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAction();
            }
        });

        this.cancelButton.setOnClickListener(this::setCancelButtonClick);
    }

    /**
     * Dismisses popupWindow first, then exits the player through the static
     * PlayerActivity.instance.
     */
    public void setCancelButtonClick(View view) {
        this.popupWindow.dismiss();
        PlayerActivity playerActivity = PlayerActivity.instance;
        playerActivity.exitPlayer();
    }
}
