/*
 * Shows category entries, each with a name and an image, through BaseQuickAdapter, which calls
 * convert once for each bound item with its holder.
 */
package com.norlenia.saplingapp.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norlenia.saplingapp.R;
import com.norlenia.saplingapp.bean.ZhongLeiBean;
import com.norlenia.saplingapp.util.GlideRoundTransform;
import com.norlenia.saplingapp.util.UiUtils;

/**
 * 类别适配器,使用了第三方的框架 BaseQuickAdapter
 */
public class HeadAdapter extends BaseQuickAdapter<ZhongLeiBean.DataBean, BaseViewHolder> {

    /**
     * layoutResId is the row layout the base adapter inflates for each item.
     */
    public HeadAdapter( int layoutResId ) {
        super( layoutResId );
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhongLeiBean.DataBean item) {
        ImageView starPhoto = helper.getView(R.id.star_photo);
        // The image view is first filled through UiUtils with the raw images value.
        UiUtils.setImageUseGild( mContext,item.getImages(),starPhoto );
        helper.setText( R.id.star_name,item.getName() );

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .centerCrop()
                .transform(new GlideRoundTransform(mContext, 10))
                .circleCrop();
        // A second request then loads the images value, appended to the file host, into the same
        // view, rounded at radius 10 and then circle-cropped.
        Glide.with(mContext).load("https://files.nursery.example/"+item.getImages()).apply(options).into(starPhoto);
    }

}
