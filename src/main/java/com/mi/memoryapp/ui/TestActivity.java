/*
 * Test screen that, once its views are set up, hands TH a policy flag and start-up values and then
 * wires two buttons to queries named by string. The "isPushEnabled" button reads a Pair
 * synchronously and shows either its Boolean or the returned code in state_tv. The "getPushUid"
 * button passes a Callback whose onEnd or onError writes into pushId_tv. A third query,
 * "areNotificationsEnabled", is sent once during initView and its outcome only goes to the log.
 */
package com.mi.memoryapp.ui;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.baidu.techain.ac.Callback;
import com.baidu.techain.ac.TH;
import com.mi.memoryapp.R;
import com.mi.milibrary.base.BaseActivity;
import com.mi.milibrary.base.BasePresenter;
import com.mi.milibrary.utils.LogUtils;

public class TestActivity extends BaseActivity {

    @Override
    protected Object setLayout() {
        return R.layout.activity_test;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        TextView stateTv = findViewById(R.id.state_tv);
        TextView pushTv = findViewById(R.id.pushId_tv);

        TH.setAgreePolicy(this, true);

        TH.init(this, "YOUR_APP_ID", "YOUR_APP_KEY",
                100028, 100019);

        // 检查sdk是否加载并初始化
        TH.isInitSuc(100019);

        // 设置使用Log
        TH.tinvoke(100019, "setDebug",
                new Class[]{boolean.class}, true);

        findViewById(R.id.check_btu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<Integer, Boolean> pair = TH.tinvokeSync(100019, "isPushEnabled");
                // pair.first is a result code: 0 means pair.second holds the status, and any other
                // value is shown as it is, as the failure code.
                int code = pair.first;
                if (code == 0) {
                    boolean isPushEnabled = pair.second;
                    stateTv.setText("获取Push状态："+isPushEnabled);
                } else {
                    stateTv.setText("获取Push状态失败，错误码为：" + code);
                }
            }
        });
        findViewById(R.id.get_pushId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TH.tinvoke(100019, "getPushUid", new Callback() {
                    @Override
                    public Object onEnd(Object... objects) {
                        // Only the first value passed back is shown and logged; a null array
                        // leaves pushId_tv unchanged.
                        if (objects != null) {
                            pushTv.setText("pushId:"+objects[0]);
                            LogUtils.loge(objects[0]+"");
                        }
                        return null;
                    }

                    @Override
                    public Object onError(Object... objects) {
                        pushTv.setText("获取pushId失败:"+objects[0]);
                        return null;
                    }
                });
            }
        });

        // Sent once while the screen is built, not on a click; both outcomes are logged under
        // PUSH_SDK and then passed on to the Callback's own onEnd or onError.
        TH.tinvoke(100019, "areNotificationsEnabled", new Callback() {
            @Override
            public Object onEnd(Object... objects) {
                LogUtils.loge("PUSH_SDK", "onEnd:" + objects[0]);

                return super.onEnd(objects);
            }

            @Override
            public Object onError(Object... objects) {
                LogUtils.loge("PUSH_SDK", "onError:" + objects[0]);

                return super.onError(objects);
            }
        });
    }

    @Override
    protected int setStatusBarColor() {
        return R.color.default_color;
    }
}
