package callback;

/** A tap on a carousel slide: the page it links to and the label the click is logged under. */
public interface BannerClickListener {
    void onBannerClick(String url, String eventLabel);
}
