// Plain stand-in for the Meiqia customer-chat SDK's chat screen: the chat service is outside and
// not reachable here, so this screen says so (naming the client it was opened for) and offers to
// go back. Declared in the app's manifest.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Map;

public class MQStandInChatActivity extends Activity {

    public static final String EXTRA_CLIENT_INFO = "mq_client_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int pad = (int) (24 * dp);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("在线客服");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(this);
        StringBuilder text = new StringBuilder("在线客服服务在此无法连接，请稍后再试或拨打客服电话。");
        Serializable info = getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
        if (info instanceof Map && ((Map<?, ?>) info).get("name") != null) {
            text.append("\n用户：").append(((Map<?, ?>) info).get("name"));
        }
        message.setText(text);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad, 0, pad);
        root.addView(message);

        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back);

        setContentView(root);
    }
}
