/*
 * Shows the app's version text and a square QR image encoded from the app_address string resource,
 * on a screen that opens with the right-side transition.
 */
package cn.com.telvabex.interestgroup.activity.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.QrCodeUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.util.Util;

public class AboutActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.tv_version)
    protected TextView tvVersion;
    @BindView(R.id.iv_share)
    protected ImageView ivShare;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the mode is already set when the base class runs its
        // own setup.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        tvVersion.setText(getString(R.string.version) + "V" + Util.getVersion(mContext));

        QrCodeUtil qrCodeUtil = new QrCodeUtil();
        // Both sides are AbViewUtil.dip2px(mContext, 200) cast to int, so the encoded image is
        // square.
        ivShare.setImageBitmap(qrCodeUtil.encodeBarcode(getString(R.string.app_address), (int) AbViewUtil.dip2px(mContext, 200), (int) AbViewUtil.dip2px(mContext, 200)));
    }
}
