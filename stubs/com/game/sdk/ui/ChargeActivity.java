package com.game.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.pay.PayExit;
import com.game.sdk.pay.heepay.HeePayActivity;
import com.game.sdk.pay.heepay.HeeQuickPayActivity;
import com.game.sdk.util.ActivityStack;

/**
 * Stand-in for the channel SDK's charge screen (com.game.sdk): shows the order and offers the
 * Heepay pays, built in code. Each button opens its pay screen with this screen's extras (roleid,
 * serverid, money, productname, productdesc, fcallbackurl, attach, pay_token) plus pay_type:
 * PAY_TYPE_HEEPAY ("30", WeChat via HeePayActivity), PAY_TYPE_HEEPAY_ALI ("22", Alipay via
 * HeePayActivity) or PAY_TYPE_HEEPAY_QUICK ("heepayquick", the
 * pay way HeeQuickPayActivity sends). Back or the back button ends the pay as left by the user
 * (PayExit). The screen registers itself in ActivityStack as "ChargeActivity", so the pay screens'
 * result closes it. Buttons carry the tags TAG_HEEPAY, TAG_HEEPAY_ALI, TAG_HEEPAY_QUICK and TAG_BACK.
 */
public class ChargeActivity extends Activity {
    public static OnPaymentListener paymentListener;

    public static final String PAY_TYPE_HEEPAY = "30";
    public static final String PAY_TYPE_HEEPAY_ALI = "22";
    public static final String PAY_TYPE_HEEPAY_QUICK = "heepayquick";
    public static final String TAG_HEEPAY = "charge_heepay";
    public static final String TAG_HEEPAY_ALI = "charge_heepay_ali";
    public static final String TAG_HEEPAY_QUICK = "charge_heepay_quick";
    public static final String TAG_BACK = "charge_back";

    private double money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity("ChargeActivity", this);
        Intent intent = getIntent();
        money = intent.getDoubleExtra("money", 0.0D);
        String product = intent.getStringExtra("productname");

        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.addView(text("充值中心", 20));
        root.addView(text("商品：" + (product == null ? "" : product), 16));
        root.addView(text("金额：" + formatYuan(money) + "元", 16));
        root.addView(button("微信支付", TAG_HEEPAY, v -> openPay(HeePayActivity.class, PAY_TYPE_HEEPAY)));
        root.addView(button("支付宝支付", TAG_HEEPAY_ALI, v -> openPay(HeePayActivity.class, PAY_TYPE_HEEPAY_ALI)));
        root.addView(button("快捷支付", TAG_HEEPAY_QUICK, v -> openPay(HeeQuickPayActivity.class, PAY_TYPE_HEEPAY_QUICK)));
        root.addView(button("返回", TAG_BACK, v -> PayExit.exitPay(null, money, this)));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        PayExit.exitPay(null, money, this);
    }

    @Override
    protected void onDestroy() {
        if (ActivityStack.getInstance().getActivity("ChargeActivity") == this) {
            ActivityStack.getInstance().removeActivity("ChargeActivity");
        }
        super.onDestroy();
    }

    private void openPay(Class<? extends Activity> screen, String payType) {
        Intent intent = new Intent(this, screen);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("pay_type", payType);
        startActivity(intent);
    }

    private TextView text(String s, int sp) {
        TextView t = new TextView(this);
        t.setText(s);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private Button button(String s, String tag, View.OnClickListener click) {
        Button b = new Button(this);
        b.setId(View.generateViewId());
        b.setText(s);
        b.setTag(tag);
        b.setOnClickListener(click);
        return b;
    }

    private static String formatYuan(double yuan) {
        return yuan == Math.rint(yuan) ? String.valueOf((long) yuan) : String.valueOf(yuan);
    }
}
