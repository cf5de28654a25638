/*
 * Builds and drives a popup settings menu for the player: a group list and an option list, moved
 * through with D-pad keys, plus a detail panel with a QR image and a button that leads to a
 * full-screen info panel. The constructor inflates and sizes every view, renders the QR bitmap and
 * wires the group click and key listeners. show() creates the main popup once and reuses it,
 * rebuilds the option list and arms a 10 second auto-dismiss that scheduleHide() restarts after
 * each key press or click. The selection lives in the static fields selectedGroup, selectedItem
 * and focusLevel, so every instance sees the same values. applySelection() maps the selected
 * group's title to an index, then saves a setting, toggles a flag, calls into PlayerActivity
 * through the callback cast to PlayerActivityMenu, or opens a further popup or dialog.
 */
package app.channelmenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.AppHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import app.channel.ChannelList;
import app.common.FeatureFlags;
import app.util.Crypto;

import com.player.activity.PlayerActivity;
import com.player.activity.PlayerActivity.PlayerActivityMenu;
import com.player.diyp2020.DanyProxy;
import com.player.views.RVListView;
import com.px.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;

import obfuse3.obfuse.StringPool;

import setting.MySettings;

public class ControlPanel {
    public ImageView qrImage;
    public Button actionButton;
    public TextView copyrightText;
    public TextView hintText;
    /**
     * Index into groups of the highlighted group; refreshChannelList() reads it to pick which
     * group's entries the option list shows, so it must stay below groups.size().
     */
    public static int selectedGroup;
    /**
     * Index into the entries of groups.get(selectedGroup); moving focus left from the group list
     * resets it to 0, and the DOWN and UP keys keep it within 0 and entries.size() - 1.
     */
    public static int selectedItem;
    public OptionListAdapter optionAdapter;
    /**
     * Chooses the starting focus level in show() and resetSelection(): true starts on the group
     * list (1), false starts at -1.
     */
    public boolean isReversed = true;
    // 1: the group list has focus, 0 or below: the option list has focus
    public static int focusLevel = 1;
    public ChoiceListAdapter groupAdapter;
    /**
     * Created on the first scheduleHide() call and then reused, so removeCallbacks() can find and
     * cancel the pending dismissal.
     */
    public Runnable dismissTask;
    public RVListView groupList, optionList;
    private final int SCREEN_TIMEOUT = 10000; // 10s timeout
    /**
     * Not filled in this class; group 11 in applySelection() reads it by selectedItem, so its
     * order must match that group's entries.
     */
    public static ArrayList<String> backupUrls;
    /**
     * Six titles filled in the constructor; group 8 saves the title at selectedItem, so that
     * group's entries must be in the same order as this list.
     */
    public static ArrayList<String> menuTitles;

    public View rootView;
    public Context context;
    public View infoView;
    /**
     * Inflated on its own and used only as the location view passed to showAtLocation() for every
     * popup.
     */
    public View anchorView;
    public View detailView;

    /**
     * Created on the first show() and reused after that; the timer in scheduleHide() dismisses it.
     */
    public PopupWindow mainPopup;
    /**
     * Created again each time the detail panel is opened from group 7 option 5 or the matching
     * group 9 entry; actionButton dismisses it.
     */
    public PopupWindow subPopup;

    public Handler handler = new Handler();
    public ChannelList dataSource;
    public MenuGroupList groups;
    public LinearLayout listContainer;
    /**
     * True when the selection came from a click in the option list and false when it came from the
     * Enter or centre key; one group 9 entry acts only when it is true.
     */
    public boolean channelChosen = false;
    /**
     * Every use casts it to PlayerActivityMenu to reach the activity; most branches check it for
     * null first.
     */
    public ControlPanel.MenuCallback callback;


    /**
     * Carries no methods; applySelection() gets the activity by casting the callback to
     * PlayerActivityMenu.
     */
    public interface MenuCallback {
    }

    /**
     * Expects dataSource.getCurrentChannel() to return a channel, because its aliases build the
     * first group list. The steps run in this order: inflate and size the views, build the QR
     * image, wire the button, group and key listeners, then fill menuTitles.
     */
    public ControlPanel(Context context,ChannelList dataSource) {
        this.context = context;
        this.dataSource = dataSource;

        LayoutInflater inflater = LayoutInflater.from(context);
        anchorView = inflater.inflate(R.layout.anchor, null);
        rootView = inflater.inflate(R.layout.settings_menu, null);
        optionList = rootView.findViewById(R.id.option_list);
        listContainer = rootView.findViewById(R.id.list_container);
        groupList = rootView.findViewById(R.id.group_list);

        // A TextView that is never shown, set to the menu text size, measures one StringPool
        // string in pixels; both lists get that width so a line of that length fits.
        TextView widthDetector = new TextView(context);
        widthDetector.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        int width = (int) widthDetector.getPaint().measureText(StringPool.YXeV());
        ViewGroup.LayoutParams containerParams = listContainer.getLayoutParams();
        // listContainer's params object is set to the full screen height and the measured width,
        // then applied to groupList.
        containerParams.height = ScreenMetrics.screenSize.y;
        containerParams.width = width;

        groupList.setLayoutParams(containerParams);
        ViewGroup.LayoutParams optionParams = optionList.getLayoutParams();
        optionParams.width = width;
        optionList.setLayoutParams(optionParams);

        infoView = inflater.inflate(R.layout.info_popup, null);
        detailView = inflater.inflate(R.layout.about_popup, null);
        copyrightText = detailView.findViewById(R.id.about_text);
        qrImage = detailView.findViewById(R.id.about_qr);
        actionButton = detailView.findViewById(R.id.about_button);
        // Joins two StringPool strings with Crypto.getValue() and the number 2020, the same
        // joining pattern the QR message and hint text use.
        copyrightText.setText(StringPool.gMMx() + Crypto.getValue() + StringPool.csjGUrke() + 2020);
        copyrightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);

        ViewGroup.LayoutParams actionLp = actionButton.getLayoutParams();
        // The button is one fifth of the screen wide and one list item high; its text is 12/10 of
        // the menu size in integer pixels, so 20 px becomes 24 px.
        actionLp.width = (ScreenMetrics.screenSize.x / 5);
        actionLp.height = (ScreenMetrics.itemHeight);
        actionButton.setLayoutParams(actionLp);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * ScreenMetrics.textSize / 10);

        // QR Code Generator
        String msg = StringPool.NE() + Crypto.getValue() + StringPool.csjGUrke() + 2020;
        // The QR square is two fifths of the screen height, so a 1080 px screen gives a 432 by 432
        // bitmap.
        int width2 = ScreenMetrics.screenSize.y * 2 / 5;
        int height2 = ScreenMetrics.screenSize.y * 2 / 5;
        String characterSet = StringPool.GGaBqGtgJ();
        String margin = StringPool.WJ();
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(msg) && width2 >= 0 && height2 >= 0) {

            try {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
                if (!TextUtils.isEmpty(characterSet))
                    hints.put(EncodeHintType.CHARACTER_SET, characterSet);
                if (!TextUtils.isEmpty("L"))
                    hints.put(EncodeHintType.ERROR_CORRECTION, "L");
                if (!TextUtils.isEmpty(margin))
                    hints.put(EncodeHintType.MARGIN, margin);
                // The BitMatrix has the requested size; each set bit becomes opaque black and each
                // clear bit opaque white, stored row by row at m * width2 + n, so pixel (n=5, m=2)
                // at width 432 lands at index 869.
                BitMatrix matrix = new QRCodeWriter().encode(msg, BarcodeFormat.QR_CODE, width2, height2, hints);
                int[] colors = new int[width2 * height2];
                for (int m = 0; m < height2; m++) {
                    for (int n = 0; n < width2; n++) {
                        if (matrix.get(n, m))
                            colors[m * width2 + n] = 0xff000000;
                        else
                            colors[m * width2 + n] = 0xffffffff;
                    }
                }
                bitmap = Bitmap.createBitmap(width2, height2, Bitmap.Config.ARGB_8888);
                bitmap.setPixels(colors, 0, width2, 0, 0, width2, height2);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        BitmapDrawable d = new BitmapDrawable(this.context.getResources(), bitmap);
        qrImage.setImageDrawable(d);
        ViewGroup.LayoutParams qrLp = qrImage.getLayoutParams();
        // The view is sized to the same two-fifths square as the bitmap, so the code is drawn
        // without scaling.
        qrLp.height = qrLp.width = ScreenMetrics.screenSize.y * 2 / 5;
        qrImage.setLayoutParams(qrLp);

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the detail panel, opens the info panel full screen over a black backdrop
                // at alpha 191 of 255 (about 75 percent), then closes the main menu as well.
                subPopup.dismiss();
                PopupWindow popup = new PopupWindow(infoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popup.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                popup.update();
                popup.showAtLocation(anchorView, Gravity.START, 0, 0);
                mainPopup.dismiss();
            }
        });

        hintText = infoView.findViewById(R.id.info_text);
        hintText.setText(StringPool.YXLkwzR() + Crypto.getValue() + StringPool.csjGUrke() + 2020 + StringPool.sALzIjNoA() + AppHelper.folderName() + StringPool.VhKRDz());
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);

        // Groups come from the current channel's aliases, and the group adapter is built on this
        // first list.
        groups = MenuGroupList.updateEntries(this.dataSource.getCurrentChannel().aliases);
        groupAdapter = new ChoiceListAdapter(this.context, groups);
        groupList.setAdapter(groupAdapter);

        // Clicking a group selects it, rebuilds the option list for it, redraws every group row
        // and restarts the dismiss timer.
        groupAdapter.listener = item -> {
            ControlPanel.selectedGroup = item;
            ControlPanel.this.refreshChannelList();
            ControlPanel.this.groupAdapter.notifyDataSetChanged();
            ControlPanel.this.scheduleHide();
        };

        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are handled, so one press acts once and not again on
                // release. Returning false lets the key also reach other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT moves focus from the group list (1) to the option list (0) and
                            // starts at the first option; both adapters redraw their affected rows
                            // so the highlight moves.
                            if (ControlPanel.focusLevel == 1) {
                                ControlPanel.focusLevel--;
                                ControlPanel.this.selectedItem = 0;
                                ControlPanel.this.groupAdapter.notifyItemChanged(selectedGroup);
                                ControlPanel.this.optionAdapter.notifyItemChanged(selectedItem);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // RIGHT raises the level by one, so from -1 it reaches 0 (still the
                            // option list) and only a second press reaches the group list at 1.
                            if (ControlPanel.focusLevel <= 0) {
                                ControlPanel.focusLevel++;
                                ControlPanel.this.groupAdapter.notifyItemChanged(selectedGroup);
                                ControlPanel.this.optionAdapter.notifyItemChanged(selectedItem);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // In the option list, DOWN first clamps a -1 level to 0, then moves
                            // down one option if there is one. With 4 entries and selectedItem 3
                            // nothing moves; otherwise the old and new rows are redrawn and the
                            // list scrolls.
                            if (ControlPanel.focusLevel <= 0) {
                                ControlPanel.focusLevel = 0;
                                if (selectedItem < ControlPanel.this.groups.get(selectedGroup).entries.size() - 1) {
                                    selectedItem++;
                                    ControlPanel.this.optionAdapter.notifyItemChanged(selectedItem - 1);
                                    ControlPanel.this.optionAdapter.notifyItemChanged(selectedItem);
                                    ControlPanel.this.optionList.smoothScrollToPosition(selectedItem);
                                }
                            } else if (ControlPanel.focusLevel == 1) {
                                // In the group list, DOWN moves to the next group. The increment
                                // comes before refreshChannelList() because that method reads
                                // selectedGroup to choose which entries to show.
                                if (selectedGroup < ControlPanel.this.groups.size() - 1) {
                                    selectedGroup++;
                                    ControlPanel.this.refreshChannelList();
                                    ControlPanel.this.groupAdapter.notifyItemChanged(selectedGroup - 1);
                                    ControlPanel.this.groupAdapter.notifyItemChanged(selectedGroup);
                                    ControlPanel.this.groupList.smoothScrollToPosition(selectedGroup);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // UP mirrors DOWN, with a lower bound of 0 for both options and
                            // groups.
                            if (ControlPanel.focusLevel <= 0) {
                                ControlPanel.focusLevel = 0;
                                if (selectedItem > 0) {
                                    selectedItem--;
                                    ControlPanel.this.optionAdapter.notifyItemChanged(selectedItem + 1);
                                    ControlPanel.this.optionAdapter.notifyItemChanged(selectedItem);
                                    ControlPanel.this.optionList.smoothScrollToPosition(selectedItem);
                                }
                            } else if (ControlPanel.focusLevel == 1) {
                                if (selectedGroup > 0) {
                                    selectedGroup--;
                                    ControlPanel.this.refreshChannelList();
                                    ControlPanel.this.groupAdapter.notifyItemChanged(selectedGroup + 1);
                                    ControlPanel.this.groupAdapter.notifyItemChanged(selectedGroup);
                                    ControlPanel.this.groupList.smoothScrollToPosition(selectedGroup);
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            // Enter acts only at level 0, so it does nothing on the group list or
                            // at the starting -1 level, and it marks the choice as coming from a
                            // key.
                            if (ControlPanel.focusLevel == 0) {
                                ControlPanel.this.channelChosen = false;
                                ControlPanel.this.applySelection();
                            }
                            break;
                        default:
                            break;
                    }
                    // Every key-down, handled or not, pushes the dismissal 10 seconds past this
                    // press.
                    ControlPanel.this.scheduleHide();
                }

                return false;
            }
        });

        optionList.addOnScrollListener(new OptionListScrollListener(this));

        menuTitles = new ArrayList<>();
        menuTitles.add(StringPool.uAPG());
        menuTitles.add(StringPool.xjqN());
        menuTitles.add(StringPool.WkkxAvWhB());
        menuTitles.add(StringPool.TT());
        menuTitles.add(StringPool.LX());
        menuTitles.add(StringPool.mNTMlceRw());
    }

    /**
     * Keeps at most one pending dismissal. The first call creates the task, later calls cancel the
     * one already posted, and then the task is posted again, so the menu closes 10 seconds after
     * the latest activity.
     */
    public final void scheduleHide() {
        if (dismissTask == null) {
            dismissTask = new Runnable() {
                public void run() {
                    ControlPanel.this.mainPopup.dismiss();
                }
            };
        } else {
            handler.removeCallbacks(dismissTask);
        }
        handler.postDelayed(dismissTask, SCREEN_TIMEOUT);
    }

    /**
     * Rebuilds groups from the current channel's aliases on every call, then builds a fresh option
     * adapter for the selected group and scrolls the group list to that group. Any exception, such
     * as a selectedGroup past the end of groups, is printed, and whatever was assigned before the
     * failure stays in place.
     */
    public void refreshChannelList() {
        try {
            groups = MenuGroupList.updateEntries(dataSource.getCurrentChannel().aliases);
            optionAdapter = new OptionListAdapter(this.context, groups.get(selectedGroup));
            optionList.setAdapter(optionAdapter);
            groupList.getLayoutManager().scrollToPosition(selectedGroup);
            // Clicking an option selects it, marks it as chosen by click, applies it and restarts
            // the timer.
            optionAdapter.listener = item -> {
                selectedItem = item;
                ControlPanel.this.channelChosen = true;
                ControlPanel.this.applySelection();
                ControlPanel.this.scheduleHide();
            };

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * Cancels the pending dismissal and returns focus to its starting level and the first group;
     * selectedItem is left unchanged.
     */
    public void resetSelection() {
        handler.removeCallbacks(dismissTask);
        focusLevel = this.isReversed ? 1 : -1;
        selectedGroup = 0;
        groupAdapter.notifyDataSetChanged();
    }

    public final void applySelection() {
        // DanyProxy gets this menu before the selection is read.
        DanyProxy.onMenuChildClicked(this);
        String title = this.groups.get(selectedGroup).entries.get(selectedItem);
        String groupTitle = this.groups.get(selectedGroup).title;
        byte groupIndex = -1;
        // Hash first, then equals, maps the group title to an index from 0 to 11. An unknown
        // title, or a matching hash with a different title, leaves -1; then no case below runs and
        // only the final redraw happens.
        switch (groupTitle.hashCode()) {
            case 1002714896:
                if (groupTitle.equals(StringPool.vL())) {
                    groupIndex = 0;
                }
                break;
            case 932176382:
                if (groupTitle.equals(StringPool.WZQXZLT())) {
                    groupIndex = 1;
                }
                break;
            case 1081946996:
                if (groupTitle.equals(StringPool.y())) {
                    groupIndex = 2;
                }
                break;
            case 1200063975:
                if (groupTitle.equals(StringPool.sHscMFf())) {
                    groupIndex = 3;
                }
                break;
            case 660855327:
                if (groupTitle.equals(StringPool.oJfIvng())) {
                    groupIndex = 4;
                }
                break;
            case 1105199167:
                if (groupTitle.equals(StringPool.zvNbvCUxA())) {
                    groupIndex = 5;
                }
                break;
            case 928183580:
                if (groupTitle.equals(StringPool.LBzoxVz())) {
                    groupIndex = 6;
                }
                break;
            case 781717710:
                if (groupTitle.equals(StringPool.HnrGG())) {
                    groupIndex = 7;
                }
                break;
            case 1002688128:
                if (groupTitle.equals(StringPool.GIjF())) {
                    groupIndex = 8;
                }
                break;
            case 810714924:
                if (groupTitle.equals(StringPool.Q())) {
                    groupIndex = 9;
                }
                break;
            case 635630334:
                if (groupTitle.equals(StringPool.KpmLzUN())) {
                    groupIndex = 10;
                }
                break;
            case 67316076:
                if (groupTitle.equals(StringPool.NgyYee())) {
                    groupIndex = 11;
                }
        }

        switch (groupIndex) {
            case 0:
                // Without a callback nothing is applied live; in this case nothing is saved
                // either.
                if (this.callback != null) {
                    ChannelList.sourceIndex = selectedItem;
                    PlayerActivity.reloadSource(((PlayerActivityMenu) this.callback).activity);
                }
                break;
            case 1:
                // The index is saved before the callback check, so it persists even when no
                // activity is attached; with one, both player views take the new scale at once.
                MySettings.get().saveScreenScale(selectedItem);
                if (this.callback != null) {
                    int scale = selectedItem;
                    PlayerActivityMenu menu = (PlayerActivityMenu) this.callback;
                    menu.activity.playerView.setScreenScale(scale);
                    menu.activity.secondPlayerView.setScreenScale(scale);
                }
                break;
            case 2:
                // The saved codec index takes effect through needsReload and a player restart.
                MySettings.get().saveMediaCodec(selectedItem);
                if (this.callback != null) {
                    PlayerActivity activity = ((PlayerActivityMenu) this.callback).activity;
                    activity.playerView.needsReload = true;
                    activity.restartPlayer();
                }
                break;
            case 3:
                // The category named by the entry text is toggled, then read back so the message
                // shows the new state.
                MySettings.get().toggleHideCategory(title);
                if (MySettings.get().isCategoryHide(title)) {
                    AppHelper.showMessage(title + StringPool.NuosFcc());
                } else {
                    AppHelper.showMessage(title + StringPool.vgiKqoS());
                }
                if (this.callback != null) {
                    PlayerActivityMenu menu = (PlayerActivityMenu) this.callback;
                    // A new ChannelList is built from the activity's channel source so the
                    // hidden-category change shows, then the activity redraws its channels.
                    PlayerActivity.channelList = new ChannelList(menu.activity.channelSource);
                    menu.activity.refreshChannels();
                }
                break;
            case 4:
                // Groups 4 and 5 only save the option index; nothing is applied here.
                MySettings.get().saveChannelListStyle(selectedItem);
                break;
            case 5:
                MySettings.get().saveTimeOut(selectedItem);
                break;
            case 6:
                // The province is saved by the entry text, not its index.
                MySettings.get().saveProvince(title);
                break;
            case 7:
                if (this.callback != null) {
                    int option = selectedItem;

                    PlayerActivityMenu menu = (PlayerActivityMenu) this.callback;
                    // Options 0 to 4 open a settings page in the activity by index; option 5 opens
                    // the detail panel.
                    switch (option) {
                        case 0:
                            PlayerActivity.openSystemSettings(menu.activity);
                            break;
                        case 1:
                            PlayerActivity.openNetworkSettings(menu.activity);
                            break;
                        case 2:
                            PlayerActivity.openDateSettings(menu.activity);
                            break;
                        case 3:
                            PlayerActivity.openDisplaySettings(menu.activity);
                            break;
                        case 4:
                            PlayerActivity.openAppDetails(menu.activity);
                            break;
                        case 5:
                            // The detail panel is half the screen wide and wraps its content
                            // height (-2), over an almost transparent backdrop. The main menu
                            // closes and focus moves to actionButton so the D-pad lands on it.
                            this.subPopup = new PopupWindow(detailView, ScreenMetrics.screenSize.x / 2, -2);
                            this.subPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                            this.subPopup.setFocusable(true);
                            this.subPopup.setOutsideTouchable(true);
                            this.subPopup.update();
                            this.subPopup.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
                            this.mainPopup.dismiss();
                            this.actionButton.requestFocus();
                            break;
                        default:
                            throw null;
                    }
                }
                break;
            case 8:
                // The entry is matched by substring, but the value saved is menuTitles at the same
                // index, so those entries must keep menuTitles' order.
                if (title.contains(StringPool.lYaA())) {
                    MySettings.get().saveCurrentChannelUrl(this.menuTitles.get(selectedItem));
                    AppHelper.showMessage(StringPool.xY());
                } else if (title.contains(StringPool.jLEbj())) {
                    MySettings.get().saveChannelUrl(this.menuTitles.get(selectedItem));
                    AppHelper.showMessage(StringPool.sq());
                }
                break;
            case 9:
                // Each branch matches the full entry text, toggles one setting, then reads it back
                // to choose an on or off message.
                if (title.equals(StringPool.zbECfpj())) {
                    MySettings.get().toggleShowTime();
                    AppHelper.showMessage(MySettings.get().isShowTime() ? StringPool.glZi() : StringPool.rLHFFL());
                } else if (title.equals(StringPool.AcnmCsxEG())) {
                    MySettings.get().toggleShowNetSpeed();
                    AppHelper.showMessage(MySettings.get().isShowNetSpeed() ? StringPool.IiCowfA() : StringPool.wai());
                } else if (title.equals(StringPool.i())) {
                    MySettings.get().toggleEyeProtectMode();
                    AppHelper.showMessage(MySettings.get().isEyeProtectMode() ? StringPool.jE() : StringPool.cyiB());
                } else if (title.equals(StringPool.fThGOmw())) {
                    MySettings.get().toggleHideChannelNum();
                    AppHelper.showMessage(MySettings.get().isChannelNumHide() ? StringPool.ui() : StringPool.cu());
                } else if (title.equals(StringPool.ibiD())) {
                    MySettings.get().toggleEpg();
                    AppHelper.showMessage(MySettings.get().isEpg() ? StringPool.NugR() : StringPool.DsRLR());
                } else if (title.equals(StringPool.rGZtFd())) {
                    MySettings.get().toggleShiJiListStyle();
                    AppHelper.showMessage(MySettings.get().isShiJiListStyle() ? StringPool.zOOPU() : StringPool.krh());
                } else if (title.equals(StringPool.rgcaUODl())) {
                    MySettings.get().toggleShowEpgList();
                    AppHelper.showMessage(MySettings.get().isShowEpgList() ? StringPool.ezv() : StringPool.VSaQpmBIr());
                } else if (title.equals(StringPool.bT())) {
                    MySettings.get().toggleShowback();
                    AppHelper.showMessage(MySettings.get().isShowback() ? StringPool.RZQ() : StringPool.ZEbzzIWC());
                } else if (title.equals(StringPool.Alb())) {
                    // A background image is loaded from the app's files directory when it exists;
                    // createFromPath returns null for a missing or unreadable file, and then the
                    // background is left as it is.
                    Drawable d = Drawable.createFromPath(context.getFilesDir() + StringPool.AVnIJR());
                    if (d != null) {
                        infoView.setBackground(d);
                    }
                    // This popup is a fixed 191 by 191 pixels, shown at the start edge while the
                    // main menu closes.
                    PopupWindow popup = new PopupWindow(infoView, 191, 191);
                    popup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    popup.setFocusable(true);
                    popup.setOutsideTouchable(true);
                    popup.update();
                    popup.showAtLocation(this.anchorView, Gravity.START, 0, 0);
                    this.mainPopup.dismiss();
                } else if (title.equals(StringPool.tijXOo())) {
                    // Acts only for a click, because the Enter key clears channelChosen first.
                    if (this.channelChosen) {
                        PlayerActivity.openChannelList(((PlayerActivityMenu) this.callback).activity);
                    }
                } else if (title.equals(StringPool.TqKs())) {
                    this.subPopup = new PopupWindow(detailView, ScreenMetrics.screenSize.x / 2, -2);
                    this.subPopup.setBackgroundDrawable(new ColorDrawable(Color.argb(3, 0, 0, 0)));
                    this.subPopup.setFocusable(true);
                    this.subPopup.setOutsideTouchable(true);
                    this.subPopup.update();
                    this.subPopup.showAtLocation(this.anchorView, Gravity.CENTER, 0, 0);
                    this.mainPopup.dismiss();
                    this.actionButton.requestFocus();
                }
                break;
            case 10:
                if (title.equals(StringPool.ead())) {
                    MySettings.get().toggleExitStyle();
                    AppHelper.showMessage(MySettings.get().isQuickExitStyle() ? StringPool.wzzDb() : StringPool.TrwoeoxK());
                } else if (title.equals(StringPool.sYVup())) {
                    MySettings.get().toggleUseP2p();
                    // The service is started only when the new state is on and an activity is
                    // attached; turning it off only shows a message.
                    if (MySettings.get().isUseP2P()) {
                        if (this.callback != null) {
                            PlayerActivity.startP2p(((PlayerActivityMenu) this.callback).activity);
                        }
                        AppHelper.showMessage(StringPool.rIpGM());
                    } else {
                        AppHelper.showMessage(StringPool.dDNCRna());
                    }
                } else if (title.equals(StringPool.pfPDowe())) {
                    MySettings.get().toggleUseWebDiy();
                    if (MySettings.get().isUseWebDiy()) {
                        if (this.callback != null) {
                            PlayerActivity.startWebDiy(((PlayerActivityMenu) this.callback).activity);
                        }
                        AppHelper.showMessage(StringPool.mblhBw());
                    } else {
                        AppHelper.showMessage(StringPool.eTSMDqDut());
                    }
                } else if (title.equals(StringPool.mT())) {
                    MySettings.get().toggleRememberPlay();
                    AppHelper.showMessage(MySettings.get().isRememberPlay() ? StringPool.uAAMgP() : StringPool.BZd());
                } else if (title.equals(StringPool.VBritoCs())) {
                    MySettings.get().toggleRememberURLIndex();
                    AppHelper.showMessage(MySettings.get().isRememberURLIndex() ? StringPool.EE() : StringPool.pDa());
                } else if (title.equals(StringPool.lhLoEKc())) {
                    MySettings.get().toggleSwitchChannelInAll();
                    AppHelper.showMessage(MySettings.get().isSwitchChannelInAll() ? StringPool.aB() : StringPool.Xvvgpx());
                } else if (title.equals(StringPool.JabvUaS())) {
                    MySettings.get().toggleStartAtPowerOn();
                    AppHelper.showMessage(MySettings.get().isStartAtPowerOn() ? StringPool.Zx() : StringPool.YRX());
                } else if (title.equals(StringPool.OmLPb())) {
                    MySettings.get().toggleSwitchStyle();
                    AppHelper.showMessage(MySettings.get().isReverseSwitchStyle() ? StringPool.v() : StringPool.KVg());
                } else if (title.equals(StringPool.iPnSh())) {
                    MySettings.get().toggleShowSeekBack();
                    AppHelper.showMessage(MySettings.get().isShowSeekBack() ? StringPool.rCZucgj() : StringPool.GbSzb());
                } else if (title.equals(StringPool.vjswtwtK())) {
                    // Asks for a single line of text. The positive button compares it with a
                    // StringPool value: a match clears the settings, empties the cache directory,
                    // sets FeatureFlags.value and sends message 1003 to the activity; any other
                    // text shows a different message. The negative button runs a listener that
                    // does nothing.
                    EditText input = new EditText(this.context);
                    input.setSingleLine();
                    AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
                    builder.setTitle(StringPool.ChWnZ());
                    builder.setMessage(StringPool.AGctdb());
                    builder.setView(input);
                    DialogInterface.OnClickListener listener = (dialog, which) -> {
                        String successMessage;
                        if (input.getText().toString().equals(StringPool.BHjXxDFmf())) {
                            MySettings.get().clearSettings();
                            File cacheDir = new File(ChannelList.cacheDir);
                            // A missing cache directory is made, so the flag, message 1003 and the
                            // toast below still follow.
                            if (!cacheDir.exists()) {
                                cacheDir.mkdirs();
                            }

                            // listFiles() returns null when the path is not a readable directory.
                            // Only top-level entries are deleted, and File.delete() fails on a
                            // directory that is not empty.
                            File[] files = cacheDir.listFiles();
                            if (files != null) {
                                for (File fileEntry : files) {
                                    fileEntry.delete();
                                }
                            }

                            FeatureFlags.value = StringPool.VoVwSv();

                            ((PlayerActivityMenu) callback)
                                    .activity
                                    .uiHandler.sendEmptyMessage(1003);
                            successMessage = StringPool.fDgvnsp();
                        } else {
                            successMessage = StringPool.xsMRTL();
                        }

                        AppHelper.showMessage(successMessage);
                    };
                    builder.setPositiveButton(StringPool.OYzuz(), listener);
                    builder.setNegativeButton(StringPool.HGB(), NoOpListener.INSTANCE);
                    builder.show();
                }
                break;
            case 11:
                // The backup URL is picked by selectedItem, so backupUrls must line up with this
                // group's entries.
                MySettings.get().saveChannelUrl(backupUrls.get(selectedItem));
                AppHelper.showMessage(StringPool.rDAGBvZ());
        }

        // After any group, including an unmatched title, every option row is redrawn so a changed
        // label shows.
        optionAdapter.notifyDataSetChanged();
    }

    /**
     * On the first call this creates the popup: content width, full height, focusable so keys
     * reach rootView, and a dismiss listener. Later calls reuse it and pass rootView instead of
     * anchorView. Then focus is reset, the option list is rebuilt and the timer starts.
     */
    public void show() {
        PopupWindow popup = this.mainPopup;
        View target;
        if (popup != null) {
            target = rootView;
        } else {
            mainPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mainPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mainPopup.setFocusable(true);
            mainPopup.setOutsideTouchable(true);
            mainPopup.update();
            mainPopup.setOnDismissListener(new MenuDismissListener(this));
            popup = this.mainPopup;
            target = anchorView;
        }

        // END gravity pins the menu to the right edge of the screen in left-to-right layouts.
        popup.showAtLocation(target, Gravity.END, 0, 0);
        // Starting at 1 puts focus on the group list; -1 starts outside both lists until DOWN, UP
        // or RIGHT sets a level of 0 or more.
        if (this.isReversed) {
            focusLevel = 1;
        } else {
            focusLevel = -1;
        }

        // The option adapter for the current group is built before focus is requested, so the key
        // handler's optionAdapter calls have something to act on.
        this.refreshChannelList();
        // Redraws the selected group's row so its highlight matches the new focus level before the
        // menu takes key focus.
        groupAdapter.notifyItemChanged(selectedGroup);
        rootView.requestFocus();
        scheduleHide();
    }
}
