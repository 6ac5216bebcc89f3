/*
 * Collects the phone number for the first of three password-reset screens. Once the entry has
 * exactly 11 characters, it opens the second screen and passes the number under the "phone" extra.
 */
package com.dravovel.xlyt.module.user.findpassword;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.util.StringUtils;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.view.DialogShow;

public class FindPasswordStep1Activity extends CActivity implements
                View.OnClickListener {

        private EditText fp1_phone;
        private TextView fp1_step1_but;


        @Override
        protected void InitView()
        {
        }

        @Override
        protected void LoadFram()
        {
                // Inflates the layout first, because the header setup and the findViewById calls
                // below need its views.
                setContentView(R.layout.findpassword_layout1);

                initHeader("忘记密码1/3");

                fp1_phone = (EditText) findViewById(R.id.fp1_phone);
                fp1_step1_but = (TextView) findViewById(R.id.fp1_step1_but);
                // Only this button gets the listener, so onClick has just this one id to handle.
                fp1_step1_but.setOnClickListener(this);
        }


        @Override
        public void onClick(View v)
        {
                Intent intent;
                String phone;
                switch (v.getId())
                {
                case R.id.fp1_step1_but:
                        if (fp1_phone.getText() == null)
                        {
                                DialogShow.showMessage(this, "请输入手机号！");
                                return;
                        }
                        // TODO 判断手机号格式，所输入电话号码是否包含数字
                        phone = fp1_phone.getText().toString();
                        // Only the length is checked: an empty entry, or one of 10 or 12
                        // characters, is refused with a toast and the screen stays open.
                        if (StringUtils.isEmpty(phone) || (phone.length() != 11))
                        {
                                Toast.makeText(this, "手机号码必须为11位数字", Toast.LENGTH_LONG).show();
                                return;

                        }
                        intent = new Intent(this, FindPasswordStep2Activity.class);
                        // The step-two screen reads this same "phone" key to send and verify the
                        // SMS code.
                        intent.putExtra("phone", fp1_phone.getText().toString());
                        startActivity(intent);
                        break;
                }

        }
}
