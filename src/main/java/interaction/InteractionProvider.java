package interaction;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.zone.host.KeyedStatusHolder;
import app.zone.host.PluginHost;
import app.zone.host.StatusCallback;

/**
 * The state of an interactive recording page (GSA practice, AI video homework): one status object
 * per part of the page (orientation, record button, countdown, preview, volume, switches...). A
 * controller changes a status; the status marks itself changed and tells the page's callback,
 * which hands this provider to every zone; each zone reads the statuses it shows.
 * <p>
 * A status carries a load flag (markLoadChanged, read with handleReady/handleActive), a display
 * flag (markDisplayChanged, handleEnabled) and a change key (setKey, handleChangeKey). A tag sent
 * with dispatchTag is both the status's tag and its change key; consume, clearTag and resetTag
 * drop the tag once a zone has acted on it.
 */
public class InteractionProvider {

    /** One status of the page. */
    public static class StateHandler extends KeyedStatusHolder {
        public final InteractionProvider host;
        /** The last tag sent with dispatchTag, "status_default" once taken. */
        public String tag = "status_default";

        public StateHandler(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
            this.host = host;
        }

        public boolean isActive() {
            return isLoadChanged();
        }

        /** Sends a tag: it becomes the tag and the change key, and the page is told. */
        public void dispatchTag(String tag) {
            this.tag = tag;
            setKey(tag);
        }

        /** Takes the tag, so the same notification does not act twice. */
        public void consume() {
            tag = "status_default";
        }

        public void clearTag() {
            consume();
        }

        public void resetTag() {
            consume();
        }
    }

    /** A status whose load change is its whole news (shown/hidden, a new value). */
    public static class PresentationState extends StateHandler {
        public PresentationState(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }
    }

    /** Visibility given as "visible" / "gone" / "invisible". */
    public static class VisibilityStatus extends PresentationState {
        public String visibility = "visible";

        public VisibilityStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setVisibility(String visibility) {
            this.visibility = visibility;
            markLoadChanged();
        }

        public boolean isVisible() {
            return "visible".equals(visibility);
        }
    }

    /** A shown/hidden flag sent under a fixed tag. */
    public static class VisibleTagStatus extends StateHandler {
        public final String visibleTag;
        public boolean visible;

        public VisibleTagStatus(InteractionProvider host, StatusCallback callback, String visibleTag) {
            super(host, callback);
            this.visibleTag = visibleTag;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            dispatchTag(visibleTag);
        }

        public boolean isVisible() {
            return visible;
        }
    }

    public static class EnabledStatus extends PresentationState {
        public boolean enabled;

        public EnabledStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            markLoadChanged();
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /** A switch row: shown or not, on or not. */
    public static class SwitchStatus extends PresentationState {
        public boolean visible;
        public boolean checked;

        public SwitchStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void update(boolean visible, boolean checked) {
            this.visible = visible;
            this.checked = checked;
            markLoadChanged();
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isChecked() {
            return checked;
        }
    }

    /** The record/AI switch of the page: its visibility and whether it is open. */
    public static class OpenStatus extends VisibilityStatus {
        public boolean open;

        public OpenStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setOpen(boolean open) {
            this.open = open;
            markLoadChanged();
        }

        public boolean isOpen() {
            return open;
        }
    }

    /** A side change ("left_change" / "right_change"), now or posted to the main thread. */
    public static class ChangeStatus extends VisibilityStatus {
        public String change;

        public ChangeStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setChange(String change) {
            this.change = change;
            setKey(change);
        }

        public void postChange(String change) {
            com.library.util.OS.runOnUiThread(() -> setChange(change));
        }
    }

    /** The side panel: its left and right extents and its visibility. */
    public static class PanelStatus extends ChangeStatus {
        public int left;
        public int right;

        public PanelStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void update(int left, int right, String visibility) {
            this.left = left;
            this.right = right;
            setVisibility(visibility);
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public boolean isHidden() {
            return !isVisible();
        }
    }

    public static class OrientationStatus extends PresentationState {
        public boolean portrait = true;

        public OrientationStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setPortrait(boolean portrait) {
            this.portrait = portrait;
            markLoadChanged();
        }

        public boolean isVertical() {
            return portrait;
        }
    }

    /** Full screen or not (the page's layout around the media). */
    public static class ScreenStatus extends PresentationState {
        public boolean fullScreen;

        public ScreenStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            markLoadChanged();
        }

        public boolean isFullScreen() {
            return fullScreen;
        }
    }

    /**
     * The media zone's scale: normal, shrunk to the small corner view, or height-scaled between
     * the bars; and its landscape/portrait layout.
     */
    public static class MediaZoneStatus extends PresentationState {
        public String scale = "scale_normal";
        public boolean landscape;

        public MediaZoneStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        /** The media zone animates to the new scale: shrink/restore, or the height scale. */
        private void setScale(String scale, String tag) {
            this.scale = scale;
            dispatchTag(tag);
        }

        public void setScaleToNormal() {
            setScale("scale_normal", "scale_anim_key");
        }

        public void setScaleToSmall() {
            setScale("scale_small", "scale_anim_key");
        }

        public void setScaleToHeight() {
            setScale("scale_height", "scale_media_height_tag");
        }

        public boolean isScaleToNormal() {
            return "scale_normal".equals(scale);
        }

        public boolean isScaleSmall() {
            return "scale_small".equals(scale);
        }

        public boolean isScaleHeight() {
            return "scale_height".equals(scale);
        }

        public void toLandscape() {
            landscape = true;
            markDisplayChanged();
        }

        public void toPortrait() {
            landscape = false;
            markDisplayChanged();
        }
    }

    public static class ToggleImageStatus extends PresentationState {
        public boolean toggled;

        public ToggleImageStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setToggle(boolean toggled) {
            this.toggled = toggled;
            markLoadChanged();
        }
    }

    /** The page's state code: 0 default, -1 hidden, 1 network available. */
    public static class StateCodeStatus extends PresentationState {
        public int state;

        public StateCodeStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setState(int state) {
            this.state = state;
            markLoadChanged();
        }

        public int getState() {
            return state;
        }
    }

    /** The record button: state 0 idle, 1 recording, -1 closed; and the record-time flag. */
    public static class RecordStatus extends StateHandler {
        public int recordState;
        public boolean visible = true;

        public RecordStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setRecordState(int recordState) {
            this.recordState = recordState;
            markLoadChanged();
            dispatchTag("record_time_flag");
        }

        public int getRecordState() {
            return recordState;
        }

        public boolean isRecording() {
            return recordState == 1;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            dispatchTag("camera_switch_visible_tag");
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /** The countdown before recording: started, or cancelled. */
    public static class CountDownStatus extends StateHandler {
        public boolean active;
        public boolean cancelled;

        public CountDownStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void startCountDown() {
            active = true;
            cancelled = false;
            markLoadChanged();
            dispatchTag("count_down_execute_tag");
        }

        public void cancelCountDown() {
            cancelled = true;
            markLoadChanged();
            dispatchTag("count_down_execute_tag");
        }

        public boolean isCancelCountDownStatus() {
            return cancelled;
        }

        /** Whether a countdown was started (and not yet finished). */
        public boolean isCountDownActive() {
            return active;
        }

        public void finishCountDown() {
            active = false;
            markLoadChanged();
        }
    }

    /** The help image: shown or not, and the mode (training or lecture) it shows. */
    public static class HelpImageStatus extends StateHandler {
        public boolean helpVisible;
        public String model;

        public HelpImageStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setHelpVisible(boolean helpVisible) {
            this.helpVisible = helpVisible;
            dispatchTag("visible_help_image_key");
        }

        public void setTrainModel() {
            model = "train_model";
            dispatchTag("update_model_tag");
        }

        public void setLectureModel() {
            model = "lecture_model";
            dispatchTag("update_model_tag");
        }

        public boolean isHelpVisible() {
            return helpVisible;
        }

        public boolean isTrainModel() {
            return "train_model".equals(model);
        }

        public boolean isLectureModel() {
            return "lecture_model".equals(model);
        }
    }

    /** The document preview: its pictures, the page shown, and a page move. */
    public static class PreviewStatus extends StateHandler {
        public ArrayList<Parcelable> imgInfos = new ArrayList<>();
        public int position;
        public boolean shown;
        public boolean bound;
        public String pageMove;

        public PreviewStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        /** Shows the pictures from a position, animated or at once. */
        public void show(List<? extends Parcelable> infos, int position, boolean instant) {
            imgInfos = new ArrayList<>(infos);
            this.position = position;
            shown = true;
            bound = false;
            markLoadChanged();
            dispatchTag(instant ? "show_preview_instant_tag" : "show_preview_tag");
        }

        public void hide() {
            shown = false;
            markLoadChanged();
        }

        public void setBound(boolean bound) {
            this.bound = bound;
        }

        public void previousPage() {
            pageMove = "previous_page";
            dispatchTag("change_page_tag");
        }

        public void nextPage() {
            pageMove = "next_page";
            dispatchTag("change_page_tag");
        }

        public ArrayList<Parcelable> getImgInfos() {
            return imgInfos;
        }

        public ArrayList<Parcelable> getImageInfos() {
            return imgInfos;
        }

        public int getPosition() {
            return position;
        }

        public boolean isShown() {
            return shown;
        }

        public boolean isVisible() {
            return shown;
        }

        public boolean isBound() {
            return bound;
        }

        public boolean isPreviousPage() {
            return "previous_page".equals(pageMove);
        }

        public boolean isNextPage() {
            return "next_page".equals(pageMove);
        }
    }

    /** Where the document shown is: on its first, a middle or its last page. */
    public static class PageStatus extends StateHandler {
        public String page;
        public boolean shown;

        public PageStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        private void markPage(String page) {
            this.page = page;
            dispatchTag("page_change_tag");
        }

        public void markFirstPage() {
            markPage("first_page");
        }

        public void markMiddlePage() {
            markPage("middle_page");
        }

        public void markLastPage() {
            markPage("last_page");
        }

        public void setShown(boolean shown) {
            this.shown = shown;
            markLoadChanged();
        }

        public boolean isShown() {
            return shown;
        }

        public boolean isFirstPage() {
            return "first_page".equals(page);
        }

        public boolean isMiddlePage() {
            return "middle_page".equals(page);
        }

        public boolean isLastPage() {
            return "last_page".equals(page);
        }
    }

    /** What the vertical top bar keeps of the preview while it is away: page, pictures, page flag. */
    public static class VerticalTopBarStatus extends StateHandler {
        public int currentPage;
        public List<? extends Parcelable> imgInfos;
        public boolean needShowPage;

        public VerticalTopBarStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void storeCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public void storeImgInfos(List<? extends Parcelable> imgInfos) {
            this.imgInfos = imgInfos;
        }

        public void storeNeedShowPageFlag(boolean needShowPage) {
            this.needShowPage = needShowPage;
        }
    }

    /** The scrolling text of the page (prompts), and whether the page is in portrait. */
    public static class TextBarrageStatus extends StateHandler {
        public String text;
        public boolean visible;
        public boolean portrait = true;

        public TextBarrageStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setText(String text, boolean visible) {
            this.text = text;
            this.visible = visible;
            markLoadChanged();
        }

        public void setPortrait(boolean portrait) {
            this.portrait = portrait;
            setKey("orientation");
        }

        public boolean isVisible() {
            return visible;
        }

        public boolean isPortrait() {
            return portrait;
        }
    }

    public static class ToggleStatus extends StateHandler {
        public boolean toggleVisible;

        public ToggleStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setToggleVisible(boolean toggleVisible) {
            this.toggleVisible = toggleVisible;
            setKey("visible_change_key");
        }

        public boolean isToggleVisible() {
            return toggleVisible;
        }
    }

    /** The microphone level bar: shown or not, and the level. */
    public static class VolumeStatus extends PresentationState {
        public boolean visible;
        public int volume;

        public VolumeStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            markDisplayChanged();
        }

        public void setVolume(int volume) {
            this.volume = volume;
            markLoadChanged();
        }

        public boolean isVisible() {
            return visible;
        }

        public int getVolume() {
            return volume;
        }
    }

    /** The expandable content list (training rules): its adapter and whether it shows. */
    public static class ExpandStatus extends StateHandler {
        public RecyclerView.Adapter adapter;
        public boolean visible;

        public ExpandStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            setKey("set_adapter");
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
            markLoadChanged();
        }

        public boolean isVisible() {
            return visible;
        }
    }

    /** The texts of the expandable list's bar. */
    public static class BottomTextStatus extends StateHandler {
        public String hintCloseText;
        public String expandTitle;

        public BottomTextStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setTexts(String hintCloseText, String expandTitle) {
            this.hintCloseText = hintCloseText;
            this.expandTitle = expandTitle;
            setKey("BOTTOM_TEXT_CHANGE_KEY");
        }
    }

    /** The smile ratio that the face analysis reports while recording. */
    public static class SmileRatioStatus extends PresentationState {
        public String smileRatioText;

        public SmileRatioStatus(InteractionProvider host, StatusCallback callback) {
            super(host, callback);
        }

        public void setSmileRatioText(String smileRatioText) {
            this.smileRatioText = smileRatioText;
            markLoadChanged();
        }

        public String getSmileRatioText() {
            return smileRatioText;
        }
    }

    public final StatusCallback callback;
    /** The page's own state; a page type may put a state of its own kind here. */
    public StateHandler state;
    /** Statuses a page type adds (addZone). */
    public final List<StateHandler> zones = new ArrayList<>();

    // Not final: a page type may put a status of its own kind in place of one of these.
    public OrientationStatus orientationStatus;
    public ScreenStatus screenStatus;
    public MediaZoneStatus mediaZoneStatus;
    public StateCodeStatus stateStatus;
    public RecordStatus recordStatus;
    public CountDownStatus countDownStatus;
    public HelpImageStatus helpImageStatus;
    public PreviewStatus previewStatus;
    public PageStatus pageStatus;
    public VerticalTopBarStatus verticalTopBarStatus;
    public TextBarrageStatus textBarrageStatus;
    public ToggleStatus toggleStatus;
    public VolumeStatus volumeStatus;
    public ExpandStatus expandStatus;
    public BottomTextStatus bottomTextStatus;
    public SmileRatioStatus smileRatioStatus;
    public VisibleTagStatus cancelStatus;
    public SwitchStatus aiSwitchStatus;
    public SwitchStatus blurSwitchStatus;
    public EnabledStatus captionStatus;
    public EnabledStatus bottomCaptionStatus;
    public EnabledStatus gateStatus;
    public EnabledStatus gestureStatus;
    public ToggleImageStatus imageStatus;
    public OpenStatus switchStatus;
    public VisibilityStatus titleStatus;
    public VisibilityStatus bottomStatus;
    public VisibilityStatus miniStatus;
    public ChangeStatus sideStatus;
    public PanelStatus panelStatus;

    public InteractionProvider(StatusCallback callback) {
        this.callback = callback;
        state = new StateHandler(this, callback);
        orientationStatus = new OrientationStatus(this, callback);
        screenStatus = new ScreenStatus(this, callback);
        mediaZoneStatus = new MediaZoneStatus(this, callback);
        stateStatus = new StateCodeStatus(this, callback);
        recordStatus = new RecordStatus(this, callback);
        countDownStatus = new CountDownStatus(this, callback);
        helpImageStatus = new HelpImageStatus(this, callback);
        previewStatus = new PreviewStatus(this, callback);
        pageStatus = new PageStatus(this, callback);
        verticalTopBarStatus = new VerticalTopBarStatus(this, callback);
        textBarrageStatus = new TextBarrageStatus(this, callback);
        toggleStatus = new ToggleStatus(this, callback);
        volumeStatus = new VolumeStatus(this, callback);
        expandStatus = new ExpandStatus(this, callback);
        bottomTextStatus = new BottomTextStatus(this, callback);
        smileRatioStatus = new SmileRatioStatus(this, callback);
        cancelStatus = new VisibleTagStatus(this, callback, "cancel_image_visible_tag");
        aiSwitchStatus = new SwitchStatus(this, callback);
        blurSwitchStatus = new SwitchStatus(this, callback);
        captionStatus = new EnabledStatus(this, callback);
        bottomCaptionStatus = new EnabledStatus(this, callback);
        gateStatus = new EnabledStatus(this, callback);
        gestureStatus = new EnabledStatus(this, callback);
        imageStatus = new ToggleImageStatus(this, callback);
        switchStatus = new OpenStatus(this, callback);
        titleStatus = new VisibilityStatus(this, callback);
        bottomStatus = new VisibilityStatus(this, callback);
        miniStatus = new VisibilityStatus(this, callback);
        sideStatus = new ChangeStatus(this, callback);
        panelStatus = new PanelStatus(this, callback);
    }

    /** Adds a status of a page type. */
    public void addZone(StateHandler zone) {
        zones.add(zone);
    }

    /** The page's zone registered under the name (its class's simple name), or null. */
    @SuppressWarnings("unchecked")
    public <T> T getPlugin(String name) {
        return callback instanceof PluginHost ? (T) ((PluginHost) callback).getPlugin(name) : null;
    }
}
