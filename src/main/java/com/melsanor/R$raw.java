/*
 * Holds integer identifiers for raw resources as public static int fields, in the shape of an
 * Android R class; code passes them to resource lookups to open the raw data. Values rise in
 * listing order from 2131886080 to 2131886212, with no repeats. Because the fields are not final
 * they are not compile-time constants, so they cannot be used as switch case labels and are read
 * at run time.
 */
package com.melsanor;

/**
 * Because it is final and has a private constructor, the class only groups static ids and is never
 * instantiated or extended.
 */
public final class R$raw {
	public static int audio_end_tip = 2131886080;
	public static int beep = 2131886081;
	/**
	 * The 18 config_country_ fields run without a gap from 2131886083 to 2131886100, while
	 * 2131886082, between beep and this run, is not used here. Choosing one by its suffix goes
	 * through the field names; for example, config_country_de is 2131886085.
	 */
	public static int config_country_ar = 2131886083;
	public static int config_country_cn = 2131886084;
	public static int config_country_de = 2131886085;
	public static int config_country_es = 2131886086;
	public static int config_country_fr = 2131886087;
	public static int config_country_he = 2131886088;
	public static int config_country_id = 2131886089;
	public static int config_country_it = 2131886090;
	public static int config_country_jp = 2131886091;
	public static int config_country_kr = 2131886092;
	public static int config_country_nl = 2131886093;
	public static int config_country_pt = 2131886094;
	public static int config_country_ru = 2131886095;
	public static int config_country_sv = 2131886096;
	public static int config_country_th = 2131886097;
	public static int config_country_tw = 2131886098;
	public static int config_country_us = 2131886099;
	public static int config_country_vi = 2131886100;
	/**
	 * cover_infographic_1 to cover_infographic_8 take 2131886101 to 2131886108, so in the values
	 * shown, suffix n corresponds to 2131886100 plus n.
	 */
	public static int cover_infographic_1 = 2131886101;
	public static int cover_infographic_2 = 2131886102;
	public static int cover_infographic_3 = 2131886103;
	public static int cover_infographic_4 = 2131886104;
	public static int cover_infographic_5 = 2131886105;
	public static int cover_infographic_6 = 2131886106;
	public static int cover_infographic_7 = 2131886107;
	public static int cover_infographic_8 = 2131886108;
	public static int di = 2131886109;
	public static int ding = 2131886110;
	/**
	 * The 60 enroll_info_ fields form one unbroken run from 2131886111 to 2131886170, in 15 groups
	 * of four that share a two-part suffix such as de_de. Within a group the numbers 1 to 4 are
	 * consecutive ids: enroll_info_de_de_1 is 2131886111, enroll_info_de_de_4 is 2131886114, and
	 * the next group starts at 2131886115.
	 */
	public static int enroll_info_de_de_1 = 2131886111;
	public static int enroll_info_de_de_2 = 2131886112;
	public static int enroll_info_de_de_3 = 2131886113;
	public static int enroll_info_de_de_4 = 2131886114;
	public static int enroll_info_en_us_1 = 2131886115;
	public static int enroll_info_en_us_2 = 2131886116;
	public static int enroll_info_en_us_3 = 2131886117;
	public static int enroll_info_en_us_4 = 2131886118;
	public static int enroll_info_es_es_1 = 2131886119;
	public static int enroll_info_es_es_2 = 2131886120;
	public static int enroll_info_es_es_3 = 2131886121;
	public static int enroll_info_es_es_4 = 2131886122;
	public static int enroll_info_fr_fr_1 = 2131886123;
	public static int enroll_info_fr_fr_2 = 2131886124;
	public static int enroll_info_fr_fr_3 = 2131886125;
	public static int enroll_info_fr_fr_4 = 2131886126;
	public static int enroll_info_he_il_1 = 2131886127;
	public static int enroll_info_he_il_2 = 2131886128;
	public static int enroll_info_he_il_3 = 2131886129;
	public static int enroll_info_he_il_4 = 2131886130;
	public static int enroll_info_id_id_1 = 2131886131;
	public static int enroll_info_id_id_2 = 2131886132;
	public static int enroll_info_id_id_3 = 2131886133;
	public static int enroll_info_id_id_4 = 2131886134;
	public static int enroll_info_it_it_1 = 2131886135;
	public static int enroll_info_it_it_2 = 2131886136;
	public static int enroll_info_it_it_3 = 2131886137;
	public static int enroll_info_it_it_4 = 2131886138;
	public static int enroll_info_ja_jp_1 = 2131886139;
	public static int enroll_info_ja_jp_2 = 2131886140;
	public static int enroll_info_ja_jp_3 = 2131886141;
	public static int enroll_info_ja_jp_4 = 2131886142;
	public static int enroll_info_ko_kr_1 = 2131886143;
	public static int enroll_info_ko_kr_2 = 2131886144;
	public static int enroll_info_ko_kr_3 = 2131886145;
	public static int enroll_info_ko_kr_4 = 2131886146;
	public static int enroll_info_pt_br_1 = 2131886147;
	public static int enroll_info_pt_br_2 = 2131886148;
	public static int enroll_info_pt_br_3 = 2131886149;
	public static int enroll_info_pt_br_4 = 2131886150;
	public static int enroll_info_ru_ru_1 = 2131886151;
	public static int enroll_info_ru_ru_2 = 2131886152;
	public static int enroll_info_ru_ru_3 = 2131886153;
	public static int enroll_info_ru_ru_4 = 2131886154;
	public static int enroll_info_th_th_1 = 2131886155;
	public static int enroll_info_th_th_2 = 2131886156;
	public static int enroll_info_th_th_3 = 2131886157;
	public static int enroll_info_th_th_4 = 2131886158;
	public static int enroll_info_vi_vn_1 = 2131886159;
	public static int enroll_info_vi_vn_2 = 2131886160;
	public static int enroll_info_vi_vn_3 = 2131886161;
	public static int enroll_info_vi_vn_4 = 2131886162;
	public static int enroll_info_zh_cn_1 = 2131886163;
	public static int enroll_info_zh_cn_2 = 2131886164;
	public static int enroll_info_zh_cn_3 = 2131886165;
	public static int enroll_info_zh_cn_4 = 2131886166;
	public static int enroll_info_zh_tw_1 = 2131886167;
	public static int enroll_info_zh_tw_2 = 2131886168;
	public static int enroll_info_zh_tw_3 = 2131886169;
	public static int enroll_info_zh_tw_4 = 2131886170;
	/**
	 * After a gap of 14 unused values, 2131886171 to 2131886184, the 15 group_edit_course_type_
	 * fields take 2131886185 to 2131886199 without a hole. Their suffixes differ from those of the
	 * enroll_info_ groups; for example, one uses us where the other uses en_us.
	 */
	public static int group_edit_course_type_cn = 2131886185;
	public static int group_edit_course_type_de = 2131886186;
	public static int group_edit_course_type_es = 2131886187;
	public static int group_edit_course_type_fr = 2131886188;
	public static int group_edit_course_type_he = 2131886189;
	public static int group_edit_course_type_id = 2131886190;
	public static int group_edit_course_type_it = 2131886191;
	public static int group_edit_course_type_jp = 2131886192;
	public static int group_edit_course_type_kr = 2131886193;
	public static int group_edit_course_type_pt = 2131886194;
	public static int group_edit_course_type_ru = 2131886195;
	public static int group_edit_course_type_th = 2131886196;
	public static int group_edit_course_type_tw = 2131886197;
	public static int group_edit_course_type_us = 2131886198;
	public static int group_edit_course_type_vn = 2131886199;
	/**
	 * view_show_config stands alone at 2131886212, 13 above the last group_edit_course_type_ id.
	 */
	public static int view_show_config = 2131886212;

	/**
	 * The empty private constructor means nothing outside the class can create an instance.
	 */
	private R$raw() {
	}
}
