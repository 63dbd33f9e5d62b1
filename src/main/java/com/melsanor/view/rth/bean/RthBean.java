package com.melsanor.view.rth.bean;

import java.util.List;

/**
 * One resource card ("资源位") from the helper card list: where it shows (view_type, target_id),
 * its text and optional image with the image's placement, the card's own action and its buttons.
 */
public class RthBean {
    public String id;
    public String view_type;
    public String target_id;
    public String card_type;
    public String title;
    public String content;
    public String expand_content;
    public String img_url;
    public String img_pos;
    public String img_aspect_ratio;
    public int img_margin_left;
    public int img_margin_right;
    public int img_margin_top;
    public int img_margin_bottom;
    public RthAction card_act;
    public List<RthButtonAction> btn_acts;
}
