/*
 * Holds fixed int id arrays from the generated resource class for the app's grid menus and tab
 * panels, and hands them out through static getters. Each getter returns the stored array itself,
 * not a copy, so a caller that writes into it changes what every later caller sees. Most image
 * arrays have a title array of the same length that callers can pair by index.
 */
package com.zenvania.app.uitls;

import com.zenvania.app.R;

public class GrideviewList {
    /**
     * Six main-menu images, in the same order as the six entries of `titels`.
     */
    private static int[] imgs = {
            R.mipmap.new_label_button,
            R.mipmap.print_label_button,
            R.mipmap.label_template_button,
            R.mipmap.history_button,
            R.mipmap.connect_machine_button,
            R.mipmap.setting_button
    };



    /**
     * Main-menu titles; index i goes with `imgs[i]`.
     */
    private static int[] titels = {
            R.string.Bottom1, R.string.Bottom2, R.string.Bottom3,
            R.string.Bottom4, R.string.Bottom5, R.string.Bottom6
    };

    /**
     * Twelve label-tab images; the trailing comments name the action at each position.
     */
    private static int[] tab_label_Imgs={
            R.drawable.new_label_button_n,//新建标签
            R.drawable.print_label_button_n,//打印标签
            R.drawable.label_template_button_n,//标签模板
            R.drawable.history_button_n,//历史记录
            R.drawable.copy_button_n,//复制标签
            R.drawable.save_button_n,//保存标签
            R.drawable.save_as_button_n,//保存为
            R.drawable.radio_blue_button_n,//单选
            R.drawable.scan_button_n,  //联网状态
            R.drawable.setting_button_n,
            R.drawable.saoma,
            R.drawable.multiselect_blue_button_n //多选
    };
    /**
     * Label-tab titles; this array has eleven entries against twelve in `tab_label_Imgs`, so a
     * shared index must stay below eleven.
     */
    private static int[] tab_label_titles={
            R.string.tabelTile1,//新建标签
            R.string.Print,//打印标签
            R.string.tabelTile2,//标签模板
            R.string.tabelTile7,//历史记录
            R.string.tabelTile5,//复制标签
            R.string.tabelTile3,//保存标签
            R.string.tabelTile4,//保存为
            R.string.danxuan,//单选
            R.string.tabelTile8,//联网状态
            R.string.state,
            R.string.saoma
    };
    /**
     * Nine insert-tab images, in the same order as `tab_insert_titles`.
     */
    private static int[] tab_insert_Imgs={
            R.drawable.text_button_n,
            R.drawable.bar_code_button_n,
            R.drawable.qr_code_button_n,
            R.drawable.image_button_n,
            R.drawable.form_button_n,
            R.drawable.line_button_n,
            R.drawable.shape_button_n,
            R.drawable.logo_buton_n,
            R.drawable.date_button
    };
    /**
     * Insert-tab titles, one per entry of `tab_insert_Imgs`.
     */
    private static int[] tab_insert_titles={
        R.string.text,//文本
        R.string.onbCode,//条形码
        R.string.qr,//二维码
        R.string.bimap,//图片
        R.string.fram,//表格
        R.string.line,//线段
        R.string.crey,//形状
        R.string.logo,//Logo
        R.string.date//日期
    };

    /**
     * Twelve alignment images, ordered as `tab_alignedTitles`, so index i names image i.
     */
    private static int[] tab_alignedImgs={
            R.drawable.left_button,//左对齐
            R.drawable.vertical_top_alignment_button,//垂直靠上对齐
            R.drawable.vertical_top_division_button,//垂直靠上分布
            R.drawable.horizontal_left_distribution_button,//水平居左分布
            R.drawable.middle_button,//水平居中对齐
            R.drawable.vertical_alignment_button,//垂直居中对齐
            R.drawable.vertical_segment_button,//垂直居中分布
            R.drawable.horizontal_distribution_button,//水平居中分布
            R.drawable.right_button,//右对齐
            R.drawable.vertical_bottom_alignment_button,//垂直靠下对齐
            R.drawable.vertical_bottom_division_button,//垂直靠下分布
            R.drawable.horizontal_right_distribution_button//水平居右分布
    };
    /**
     * Alignment titles; the order must follow `tab_alignedImgs`.
     */
    private static int[] tab_alignedTitles={
            R.string.Horizontalalignment,//水平居左对齐
            R.string.VerticalTopAlignment,//垂直居上对齐
            R.string.VerticalTopDistribution,//垂直居上分布
            R.string.AquariusDistribution,//水平居左分布
            R.string.HorizontalAlignment,//水平居中对齐
            R.string.VerticalAlignment,//垂直居中对齐
            R.string.VerticalDistribution,//垂直居中分布
            R.string.HorizontalDistribution,//水平居中分布
            R.string.HorizontalRightJustified,//水平居右对齐
            R.string.VerticalAlignmentBottom,//垂直居下对齐
            R.string.VerticalBottomDistribution,//垂直居下分布
            R.string.HorizontalRightDistribution//水平居右分布
    };

    /**
     * Four rotation images. Their suffixes run 1, 4, 2, 3, and they are paired with
     * `tab_Rotate_titles` by position, not by suffix.
     */
    private static int[] tab_Rotate_Imgs={
            R.drawable.degree_button1,
            R.drawable.degree_button4,
            R.drawable.degree_button2,
            R.drawable.degree_button3
    };
    /**
     * Rotation titles; index i labels `tab_Rotate_Imgs[i]`.
     */
    private static int[] tab_Rotate_titles={
            R.string.Reverse1,//正向
            R.string.Reverse2,//逆向
            R.string.Reverse3,//纵向
            R.string.Reverse4//横向
    };

    /**
     * Ten encoding choices, with no image array to go with them.
     */
    private static int[] codeTitles = {
            R.string.codeTitles1,//自动
            R.string.codeTitles2,//utf8
            R.string.codeTitles3,//gbk
            R.string.codeTitles4,
            R.string.codeTitles5,
            R.string.codeTitles6,
            R.string.codeTitles7,
            R.string.codeTitles8,
            R.string.codeTitles9,
            R.string.codeTitles
    };
    /**
     * Four encoding choices for the two-dimensional code option.
     */
    private static int[] erCodeTitles={
            R.string.code_auto,
            R.string.code_utf8,
            R.string.code_gbk,
            R.string.code_8859
    };

    /**
     * This getter and the one on the next line return `codeTitles` and `erCodeTitles` directly.
     */
    public static int[] getCodeTitles() {
        return codeTitles;
    }public static int[] getErCodeTitles() {
        return erCodeTitles;
    }




    /**
     * Returns `imgs`, the array that `getTitels()` matches.
     */
    public static int[] getTableImgs() {
        return imgs;
    }


    public static int[] getTitels() {
        return titels;
    }


    /**
     * Returns the shared label-image array; its length differs from `getTabLabelTitles()`.
     */
    public static int[] getTableLabelImgs() {
        return tab_label_Imgs;
    }

    public static int[] getTabLabelTitles() {
        return tab_label_titles;
    }


    /**
     * Returns the insert images; `getTabInsertTitels()` gives their titles at the same indexes.
     */
    public static int[] getTabInsertlImgs() {
        return tab_insert_Imgs;
    }
    public static int[] getTabInsertTitels() {
        return tab_insert_titles;
    }

    /**
     * Returns the alignment images, index-paired with `getTabAlignedTitels()`.
     */
    public static int[] getTabAlignedlImgs() {
        return tab_alignedImgs;
    }
    public static int[] getTabAlignedTitels() {
        return tab_alignedTitles;
    }


    /**
     * Returns the rotation images, index-paired with `getTabRotateTitels()`.
     */
    public static int[] getTabRotateImgs() {
        return tab_Rotate_Imgs;
    }
    public static int[] getTabRotateTitels() {
        return tab_Rotate_titles;
    }


}
