/*
 * Binds TuiJianBean.DataBean entries into rows of a caller-chosen layout through BaseQuickAdapter,
 * which creates holders and calls convert once per visible row. convert loads the entry's first
 * image with rounded corners and writes name, price, view count, date, spec and location. It then
 * sets a grade label from the type and an icon from the company flag. Every branch writes its
 * view, so a recycled row never keeps values from an earlier entry.
 */
package com.norlenia.saplingapp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.TuiJianBean;
import com.norlenia.saplingapp.util.GlideRoundTransform;

public class NewTuijianAdapter extends BaseQuickAdapter<TuiJianBean.DataBean, BaseViewHolder> {

    public NewTuijianAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, TuiJianBean.DataBean item) {
        ImageView starPhoto = helper.getView(R.id.star_photo);
        ImageView gongTu = helper.getView(R.id.gong_tu_biao);
        // The options crop the image into the view and apply GlideRoundTransform, built with
        // mContext and a value of 5.
        RequestOptions options = new RequestOptions()
                .fitCenter()
                .centerCrop().transform(new GlideRoundTransform(mContext,5));
        // The path from getImages().get(0) is appended to a fixed server address. Each item must
        // therefore carry at least one image entry, or get(0) throws.
        Glide.with(mContext)
                .load("https://admin.example/" + item.getImages().get(0))
                .apply(options)
                .into(starPhoto);

        // The location falls back to "---" when any of province, city or county is null. The spec
        // line joins spec name, a full-width colon, size and unit, so name A, size 3 and unit m
        // give A：3m. Price and view count are joined with an empty string so they are set as text.
        helper.setText(R.id.star_name, item.getName())
                .setText(R.id.shuliang, item.getPrice() + "")
                .setText(R.id.star_see, item.getView_number() + "")
                .setText(R.id.star_date, item.getCreate_time())
                .setText(R.id.tv_add_guige, item.getSpec_name() + "：" + item.getSize() + item.getUnit())
                .setText(R.id.star_gong, (item.getProvince() != null && item.getCity() != null && item.getCounty() != null) ? item.getProvince() + item.getCity() + item.getCounty() : "---");
        //等级
        switch (item.getType()) {
            // Types 0 to 2 write the grade label. Any other value clears it, so a recycled row shows
            // no earlier grade.
            case 0:
                helper.setText(R.id.tv_dengji,"等级：三级");
                break;
            case 1:
                helper.setText(R.id.tv_dengji,"等级：二级");
                break;
            case 2:
                helper.setText(R.id.tv_dengji,"等级：一级");
                break;
            default:
                helper.setText(R.id.tv_dengji,"");
                break;
        }
        //title图片（是否为个人）
        if (item.getIs_company()==1){
            // Only an is_company value of exactly 1 selects the qiye drawable. Zero or any other
            // value shows geren.
            gongTu.setImageResource(R.drawable.qiye);
        }else {
            gongTu.setImageResource(R.drawable.geren);
        }
    }
}
