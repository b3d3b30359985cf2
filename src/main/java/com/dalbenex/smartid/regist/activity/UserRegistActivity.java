/*
 * Runs a sign-up screen where the user must verify an email address with a code before the rest of
 * the form can be used. Sending the code, checking it, and loading major fields for a chosen
 * school each run in an AsyncTask: the background step calls a network adapter, and the
 * post-execute step reads that adapter's stored result on the UI thread. School, major and duty
 * are picked in child screens and come back through onActivityResult as names and ids. On join,
 * checkFields validates the form, sendJoinRequest posts it as JSON with OkHttp, and on success a
 * login task signs in, saves the user locally and opens the main screen. Every request carries the
 * connect id of the user record loaded from the local database in onCreate.
 */
package com.dalbenex.smartid.regist.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalbenex.smartid.MainActivity;
import com.dalbenex.smartid.R;
import com.dalbenex.smartid.common.Constant;
import com.dalbenex.smartid.common.activity.WebViewActivity;
import com.dalbenex.smartid.common.dialog.CustomDialogOneButton;
import com.dalbenex.smartid.common.utils.LogUtil;
import com.dalbenex.smartid.database.SmartIDDBManager;
import com.dalbenex.smartid.login.adapter.LoginNetworkAdapter;
import com.dalbenex.smartid.login.entity.LoginInfo;
import com.dalbenex.smartid.login.entity.LoginInputParam;
import com.dalbenex.smartid.login.entity.LoginRequestOutInfo;
import com.dalbenex.smartid.regist.adapter.RegistNetworkAdapter;
import com.dalbenex.smartid.regist.entity.CheckCodeInputParam;
import com.dalbenex.smartid.regist.entity.DutyIdInfo;
import com.dalbenex.smartid.regist.entity.JoinInputParam;
import com.dalbenex.smartid.regist.entity.JoinRequestOutInfo;
import com.dalbenex.smartid.regist.entity.MajorFieldInfo;
import com.dalbenex.smartid.regist.entity.MajorFieldRequestInputParam;
import com.dalbenex.smartid.regist.entity.SendCodeInputParam;
import com.dalbenex.smartid.regist.entity.UserInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Listens to item selection only for the major-field spinner, which onCreate registers against
 * this activity.
 */
public class UserRegistActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private Context mContext;
    private EditText etEmail;
    private EditText etPw1, etPw2, etName;

    //학교
    private TextView etSchoolName;
    //전공
    private TextView etMajor;
    private EditText etDuty;
    private Spinner spMajorField, spCollegeYear, spBirthYear;
    private CheckBox chTerms, chPrivacy;
    private TextView txTerms, txPrivacy;
    private Button btnEmailCodeSend, btnJoin, btnEmailCodeCheck;
    private EditText etEmailCode;

    private RadioGroup rdGenderGroup;
    /**
     * stEmail starts as the launching intent's extra and is overwritten from the field when the
     * first code is sent; resend, join and login all use it. stGender stays null until a gender
     * radio button is chosen, and checkFields rejects null.
     */
    private String stEmail, stPw1, stPw2, stName, stGender;

    /**
     * Moves forward only: 1 to 2 after a successful send, and 2 to 3 after a successful check.
     * Apart from onCreate, nothing sets it back.
     */
    private int bEmailCode = 1; // 1: 전송 전, 2: 인증번호 전송됨, 3: 인증 완료
    private boolean isTermsChecked = false;
    private boolean isPrivacyChecked = false;

    /**
     * Maps each major-field display name to its field code and is filled by requestMajorFieldTask.
     * If a name repeats, the code put last wins, because put overwrites.
     */
    private HashMap<String, String> map;
    /**
     * Field code looked up when the spinner changes, then passed to the major picker.
     */
    private String codeMajorField;
    /**
     * Both ids come back from child screens; checkFields requires them to be non-empty and
     * sendJoinRequest sends them.
     */
    private String idSchool;
    private String idMajor;

    /**
     * The key "duties" points to the same list object as arrayDutyIdInfo, so later clears and adds
     * to that list show up here too.
     */
    private HashMap<String, Object> dutyMap;
    private DutyIdInfo dutyIdInfo;
    /**
     * Rebuilt on each duty result and sent as the duties of the join request. checkFields rejects
     * an empty list.
     */
    private ArrayList<DutyIdInfo> arrayDutyIdInfo;

    /**
     * Request codes that onActivityResult uses to tell which child screen answered.
     */
    public static final int SCHOOL_NAME = 2000;
    public static final int MAJOR = 2001;
    public static final int DUTY = 2002;

    // 학교코드
    private String codeSchool;

    /**
     * Compiled by setPattern during onCreate and null before then, so checkFields must only run
     * after onCreate.
     */
    private Pattern namePt;
    private Pattern emailPt;
    private Pattern pwPt;

    /**
     * Filled from the spinners by checkFields and read by sendJoinRequest, so a join must follow a
     * check that passed.
     */
    private String stBirthYear;
    private String stAdmissionYear;
    private String stMajorId;

    /**
     * Shared by the code send and code check tasks. showProgress and dismissProgress pair it with
     * a window touch block.
     */
    private ProgressDialog progDialog = null;

    /**
     * Loaded once from the local database. Here only its connect id is read, by every network
     * step; the login task builds a separate UserInfo to save.
     */
    private UserInfo userInfo;
    InputMethodManager imm;

    private SmartIDDBManager dbManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_regist);
        mContext = this;

        dbManager = new SmartIDDBManager(mContext);
        // The tasks and the join request call getConnect_id on this object, so it has to be
        // present before any of them run.
        userInfo = dbManager.getUserInfoDB();

        map = new HashMap<>();
        dutyMap = new HashMap<>();

        etEmail = findViewById(R.id.et_email);
        btnEmailCodeSend = findViewById(R.id.btn_emailcode_send);
        btnEmailCodeCheck = findViewById(R.id.btn_emailcode_check);
        etEmailCode = findViewById(R.id.et_emailcode);
        etPw1 = findViewById(R.id.et_password1);
        etPw2 = findViewById(R.id.et_password2);

        etName = findViewById(R.id.et_name);

        rdGenderGroup = findViewById(R.id.check_gender);

        etSchoolName = findViewById(R.id.school);
        etMajor = findViewById(R.id.major);
        etDuty = findViewById(R.id.et_duty);
        spMajorField = findViewById(R.id.major_field);
        spCollegeYear = findViewById(R.id.sp_college_year);
        spBirthYear = findViewById(R.id.sp_birth_year);

        chTerms = findViewById(R.id.check_terms);
        chPrivacy = findViewById(R.id.check_privacy);

        txTerms = findViewById(R.id.text_terms);
        txPrivacy = findViewById(R.id.text_privacy);

        // Prefills the field with the address handed over by the launching screen. Without that
        // extra, both the field and stEmail start empty or null.
        stEmail = getIntent().getStringExtra("email");
        etEmail.setText(stEmail);
        bEmailCode = 1;

        btnJoin = findViewById(R.id.btn_join);

        // 다이얼로그
        progDialog = new ProgressDialog(mContext);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setCanceledOnTouchOutside(false);
        progDialog.setCancelable(false);
        progDialog.setMessage(mContext.getString(R.string.common_string_please_wait));

        // 패턴 정의
        setPattern();
        // The spinner has no items yet. It fills only after a school is chosen and
        // requestMajorFieldTask returns.
        spMajorField.setOnItemSelectedListener(this);
        setSpinnerAdapter();
        setClickEvent();

        dutyIdInfo = new DutyIdInfo();
        arrayDutyIdInfo = new ArrayList<DutyIdInfo>();

        // The check button stays off until a send succeeds, and the rest of the form stays locked
        // until a check succeeds.
        btnEmailCodeCheck.setEnabled(false);
        setEnabledView(false);
    }

    /**
     * Builds year lists running up to the current calendar year: birth years from 1970 and
     * admission years from 2009, each as a string.
     */
    public void setSpinnerAdapter() {
        //생년변경
        ArrayList<String> birthYearList = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);

        for (int i = 1970; i <= year; i++) {
            birthYearList.add(i + "");
        }

        ArrayAdapter<String> birthYearAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, birthYearList);
        spBirthYear.setAdapter(birthYearAdapter);
        // Index 10 pre-selects the eleventh entry, 1970 + 10 = 1980.
        spBirthYear.setSelection(10);

        //대학 입학년도변경
        ArrayList<String> collegeYearList = new ArrayList<>();

        for (int i = 2009; i <= year; i++) {
            collegeYearList.add(i + "");
        }

        ArrayAdapter<String> collegeYearAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, collegeYearList);
        spCollegeYear.setAdapter(collegeYearAdapter);
        // Index 10 pre-selects 2009 + 10 = 2019, which needs the list to hold at least eleven
        // years.
        spCollegeYear.setSelection(10);

    }

    /**
     * Called once from onCreate after every view is found, since each listener uses those fields.
     */
    public void setClickEvent() {
        btnEmailCodeSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In state 1 the field text becomes stEmail and a code is sent. In state 2 a
                // confirmation resends to the saved stEmail, not the current text. In state 3 a
                // toast is shown and nothing is sent.
                if (bEmailCode == 1) {
                    stEmail = etEmail.getText().toString();
                    new requestEmailCodeSendTask().execute(stEmail);
                } else if (bEmailCode == 2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("인증번호를 재전송하시겠습니까?");
                    builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new requestEmailCodeSendTask().execute(stEmail);
                        }
                    });
                    builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(mContext, "이미 이메일 인증이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnEmailCodeCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code entry only raises an alert; both buttons just close it and nothing
                // is sent.
                if (etEmailCode.getText().toString() == null || etEmailCode.getText().toString().length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("인증번호를 입력해 주세요.");
                    builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                    return;
                }

                // In state 1 the alert's OK button sends a code first. In state 2 the email
                // field's current text and the entered code go to the check task.
                if (bEmailCode == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("인증번호를 먼저 전송해 주세요.");
                    builder.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new requestEmailCodeSendTask().execute(stEmail);
                        }
                    });
                    builder.setNegativeButton(R.string.common_string_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.show();
                    return;
                } else if (bEmailCode == 2) {
                    new requestEmailCodeCheckTask().execute(etEmail.getText().toString(), etEmailCode.getText().toString());
                } else {
                    Toast.makeText(mContext, "이미 이메일 인증이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //성별 라디오 그룹 이벤트
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The two radio ids become "M" and "F"; any other id leaves stGender as it was.
                if (i == R.id.man) {
                    stGender = "M";
                } else if (i == R.id.woman) {
                    stGender = "F";
                }
            }
        };
        rdGenderGroup.setOnCheckedChangeListener(listener);

        //학교 클릭 이벤트
        etSchoolName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SchoolListActivity.class);
                startActivityForResult(intent, SCHOOL_NAME);
            }
        });

        //직무 클릭 이벤트
        etDuty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DutyActivity.class);
                startActivityForResult(intent, DUTY);
            }
        });

        //전공 클릭 이벤트
        etMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until a school is picked the label shows a search prompt. While it still
                // contains the prompt word, the major screen isn't opened.
                if (!etSchoolName.getText().toString().contains("검색")) {
                    Bundle bundle = new Bundle();
                    //선택된 전공분야 코드와 학교 코드를 넘김
                    bundle.putString("code", codeMajorField);
                    bundle.putString("school_code", codeSchool);

                    Intent intent = new Intent(mContext, MajorActivity.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, MAJOR);
                } else {
                    Toast.makeText(mContext, "학교를 먼저 선택해 주세요.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //약관 동의 이벤트
        chTerms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each flag mirrors its checkbox and is read only by checkFields.
                if (b) {
                    isTermsChecked = true;
                } else {
                    isTermsChecked = false;
                }
            }
        });

        chPrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isPrivacyChecked = true;
                } else {
                    isPrivacyChecked = false;
                }
            }
        });

        //약관 텍스트 누르면 이용약관 나옴
        txTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the terms page in the in-app web view, which receives the page address and
                // title as extras.
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://regist-host.example/agreement/agreement.html");
                bundle.putString("title", "이용약관");

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });

        //개인정보 처리방침 텍스트 누르면 개인정보 처리방침 나옴
        txPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://regist-host.example/agreement/policy.html");
                bundle.putString("title", "개인정보 처리방침");

                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtras(bundle);

                mContext.startActivity(intent);
            }
        });

        //회원가입 클릭 이벤트
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkFields shows its own alert on the first failure, so the join is sent only
                // when every check passes.
                if (checkFields()) {
                    sendJoinRequest();
                }
            }
        });
    }


    /**
     * Toggles clickability, enabled state, both focus flags and the background drawable together,
     * so a locked field looks and behaves read-only.
     */
    private void setUseableEditText(EditText et, boolean bUseable) {
        et.setClickable(bUseable);
        et.setEnabled(bUseable);
        et.setFocusable(bUseable);
        et.setFocusableInTouchMode(bUseable);

        if (bUseable) {
            et.setBackgroundResource(R.drawable.xml_edittext_white);
        } else {
            et.setBackgroundResource(R.drawable.xml_edittext_white_false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, leave every earlier
        // selection unchanged. On RESULT_OK the extras are read without a null check.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCHOOL_NAME) {
                Bundle bundle = data.getExtras();
                String schoolName = bundle.getString("school_name");
                etSchoolName.setText(schoolName);
                etSchoolName.setTextColor(mContext.getColor(R.color.text_black));
                // A new school resets the major label to its prompt and loads the major fields for
                // that school's code.
                etMajor.setText("전공을 검색하세요");
                codeSchool = bundle.getString("school_code");
                idSchool = bundle.getString("school_id");
                new requestMajorFieldTask().execute(codeSchool);
            } else if (requestCode == MAJOR) {
                Bundle bundle = data.getExtras();
                String majorName = bundle.getString("major");
                //전공 아이디 삽입
                idMajor = bundle.getString("major_id");
                etMajor.setText(majorName);
            } else if (requestCode == DUTY) {
                Bundle bundle = data.getExtras();
                String duty = bundle.getString("duty");
                ArrayList<String> dArray = bundle.getStringArrayList("duty_id");
                etDuty.setText(duty);
                // 새로 선택한 직무로 교체
                arrayDutyIdInfo.clear();
                for (int i = 0; i < dArray.size(); i++) {
                    LogUtil.e("듀티 아이디", dArray.get(i));
                    dutyIdInfo = new DutyIdInfo();
                    dutyIdInfo.setDuty_id(dArray.get(i));
                    arrayDutyIdInfo.add(dutyIdInfo);
                }
                dutyMap.put("duties", arrayDutyIdInfo);
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Changing the field clears the shown major. The new code is looked up in map by the
        // displayed name, which requestMajorFieldTask stored.
        etMajor.setText("");
        //선택시 전공분야에 따른 코드를 가져옴
        codeMajorField = map.get(spMajorField.getSelectedItem());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * The background step sends the code request, and the adapter keeps the outcome; onPostExecute
     * reads it back. On success the check button turns on, the send button becomes a resend button
     * and the state moves to 2. On failure the server's message is shown and the state stays the
     * same. Both branches dismiss the progress dialog.
     */
    private class requestEmailCodeSendTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Long doInBackground(String... strings) {
            SendCodeInputParam sendCodeInputParam = new SendCodeInputParam();
            sendCodeInputParam.setConnect_id(userInfo.getConnect_id());
            sendCodeInputParam.setEmail(strings[0]);

            RegistNetworkAdapter.requestSendCode(sendCodeInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (StringUtils.equals(Constant.HTTP_OK_CODE, RegistNetworkAdapter.getSendCodeRequestOutInfo().getCode())) {
                btnEmailCodeCheck.setEnabled(true);
                btnEmailCodeCheck.setBackground(mContext.getResources().getDrawable(R.drawable.xml_btn_conceptcolor_selector, null));
                btnEmailCodeSend.setText("인증번호 재전송");
                CustomDialogOneButton dialog = new CustomDialogOneButton(mContext, mContext.getResources().getString(R.string.description_emailcode_send));
                dialog.findViewById(R.id.custom_dialog_native_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // This is the only place the state moves to 2.
                bEmailCode = 2;
            } else {
                CustomDialogOneButton dialog = new CustomDialogOneButton(mContext, RegistNetworkAdapter.getSendCodeRequestOutInfo().getMessage());
                dialog.findViewById(R.id.custom_dialog_native_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            dismissProgress();
        }
    }

    /**
     * strings[0] is the email and strings[1] is the entered code. On success the send button turns
     * off, both buttons turn gray, the state moves to 3, the email and code fields lock, and the
     * rest of the form unlocks. On failure only the server message is shown.
     */
    private class requestEmailCodeCheckTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected Long doInBackground(String... strings) {
            CheckCodeInputParam checkCodeInputParam = new CheckCodeInputParam();
            checkCodeInputParam.setConnect_id(userInfo.getConnect_id());
            checkCodeInputParam.setEmail(strings[0]);
            checkCodeInputParam.setNumber(strings[1]);

            RegistNetworkAdapter.requestCheckCode(checkCodeInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            if (StringUtils.equals(Constant.HTTP_OK_CODE, RegistNetworkAdapter.getCheckCodeRequestOutInfo().getCode())) {
                btnEmailCodeSend.setEnabled(false);
                btnEmailCodeSend.setBackground(mContext.getResources().getDrawable(R.drawable.xml_btn_gray, null));
                btnEmailCodeCheck.setBackground(mContext.getResources().getDrawable(R.drawable.xml_btn_gray, null));
                CustomDialogOneButton dialog = new CustomDialogOneButton(mContext, mContext.getResources().getString(R.string.description_emailcode_check));
                dialog.findViewById(R.id.custom_dialog_native_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                bEmailCode = 3;
                etEmail.setEnabled(false);
                etEmailCode.setEnabled(false);
                // This is the only call that unlocks the form.
                setEnabledView(true);
            } else {
                CustomDialogOneButton dialog = new CustomDialogOneButton(mContext, RegistNetworkAdapter.getCheckCodeRequestOutInfo().getMessage());
                dialog.findViewById(R.id.custom_dialog_native_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            dismissProgress();
        }
    }

    /**
     * Locks or unlocks every input below the email section. It expects the gender group to hold at
     * least two children, and those radio buttons only lose clickability; they aren't disabled.
     */
    private void setEnabledView(Boolean bEnabledView) {
        setUseableEditText(etPw1, bEnabledView);
        setUseableEditText(etPw2, bEnabledView);
        setUseableEditText(etName, bEnabledView);
        rdGenderGroup.getChildAt(0).setClickable(bEnabledView);
        rdGenderGroup.getChildAt(1).setClickable(bEnabledView);
        etSchoolName.setEnabled(bEnabledView);
        etMajor.setEnabled(bEnabledView);
        etDuty.setEnabled(bEnabledView);
        spMajorField.setEnabled(bEnabledView);
        spCollegeYear.setEnabled(bEnabledView);
        spBirthYear.setEnabled(bEnabledView);
        chPrivacy.setEnabled(bEnabledView);
        chTerms.setEnabled(bEnabledView);
    }

    /**
     * Reads and trims the passwords, then tests rules in a fixed order. It stops at the first
     * failure with a titled alert and returns true only if everything passes. The name isn't
     * trimmed.
     */
    private boolean checkFields() {
        // 필드 입력 체크
        stPw1 = etPw1.getText().toString();
        stPw2 = etPw2.getText().toString();
        stName = etName.getText().toString();

        stBirthYear = spBirthYear.getSelectedItem().toString();
        stAdmissionYear = spCollegeYear.getSelectedItem().toString();

        stPw1 = stPw1.trim();
        stPw2 = stPw2.trim();

        // Verification is tested first, so no other field error shows before the email step is
        // done.
        if (bEmailCode != 3) {
            setAlert("이메일", "이메일 인증을 완료해주세요.");
            return false;
        }

        if (stEmail == null || stGender == null) {
            setAlert("정보입력", mContext.getResources().getText(R.string.toast_message_input_all_inform).toString());
            return false;
        }

        // replace(" ", "") removes every space, so a value made only of spaces counts as empty.
        if (stPw1.replace(" ", "").equalsIgnoreCase("")
                || stPw2.replace(" ", "").equalsIgnoreCase("")
                || stName.replace(" ", "").equalsIgnoreCase("")) {
            setAlert("정보입력", mContext.getResources().getText(R.string.toast_message_input_all_inform).toString());
            return false;
        }

        // Tests stEmail, the address used for the code, rather than the field text. For example,
        // "a@b" fails because it has no dot followed by letters.
        if (!emailPt.matcher(stEmail).find()) {
            setAlert("이메일", mContext.getResources().getText(R.string.toast_message_check_email_form).toString());
            LogUtil.e("에러체크", "메일");
            return false;
        }

        // Both passwords must match the pattern before they are compared. "abcd" twice passes;
        // "abc" fails on length; "ab_cd" fails because underscore isn't in the allowed set.
        if (pwPt.matcher(stPw1).find() && pwPt.matcher(stPw2).find()) {
            if (!stPw1.equals(stPw2)) {
                setAlert("비밀번호", mContext.getResources().getText(R.string.toast_message_check_password_sync).toString());
                LogUtil.e("에러체크", "비밀번호 상이");
                return false;
            }
        } else {
            setAlert("비밀번호", mContext.getResources().getText(R.string.toast_message_check_password_type).toString());
            LogUtil.e("에러체크", "비밀번호 이상한글자");
            return false;
        }

        // 이름: 한글 2~8글자, 또는 공백으로 나뉜 두 단어
        if (!namePt.matcher(stName).find()) {
            setAlert("이름", mContext.getResources().getText(R.string.toast_message_check_true_name).toString());
            LogUtil.e("에러체크", "이름");
            return false;
        }

        // An id counts as missing when it is null or empty, which is the case until its picker
        // returns RESULT_OK.
        if (idSchool == null || idSchool.length() == 0) {
            setAlert("학교", mContext.getResources().getText(R.string.toast_message_check_school).toString());
            LogUtil.e("에러체크", "학교선택 안함");
            return false;
        }

        if (idMajor == null || idMajor.length() == 0) {
            setAlert("학과", mContext.getResources().getText(R.string.toast_message_check_major).toString());
            LogUtil.e("에러체크", "학과선택 안함");
            return false;
        }

        if (arrayDutyIdInfo == null || arrayDutyIdInfo.size() == 0) {
            setAlert("관심직무", mContext.getResources().getText(R.string.toast_message_check_duty).toString());
            LogUtil.e("에러체크", "직무선택 안함");
            return false;
        }

        // Both agreement boxes must be checked; the alert doesn't say which one is missing.
        if (!isTermsChecked || !isPrivacyChecked) {
            setAlert("약관 동의", mContext.getResources().getText(R.string.toast_message_check_condition).toString());
            return false;
        }

        return true;
    }


    /**
     * The name must be either 2 to 8 Hangul syllables, or two runs of 2 to 10 syllables joined by
     * one whitespace character. The email needs a local part of letters, digits or ._%+-, then @,
     * a domain of letters, digits, dots or hyphens, and a final dot with 2 to 64 letters. A
     * password is 4 to 20 characters from letters, digits and !@#$%^&*().
     */
    public void setPattern() {
        namePt = Pattern.compile("^[가-힣]{2,8}$|^[가-힣]{2,10}\\s[가-힣]{2,10}$");
        emailPt = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}$");
        pwPt = Pattern.compile("^[A-Z0-9a-z!@#$%^&*()]{4,20}$");
    }

    /**
     * Shows a titled alert whose only button closes it.
     */
    private void setAlert(String title, String msg) {
        AlertDialog.Builder alertDlg = new AlertDialog.Builder(mContext);
        alertDlg.setTitle(title);
        alertDlg.setMessage(msg);
        alertDlg.setPositiveButton(R.string.common_string_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDlg.show();
    }


    /**
     * No progress dialog is shown here, so the form stays touchable while fields load.
     */
    private class requestMajorFieldTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {
            MajorFieldRequestInputParam majorFieldRequestInputParam = new MajorFieldRequestInputParam();
            majorFieldRequestInputParam.setConnect_id(userInfo.getConnect_id());

            // The school code is part of the path: a code "S1" gives the host followed by
            // /majors/S1/fields.
            RegistNetworkAdapter.requestMajorField(Constant.URL_HOST + "/majors/" + strings[0] + "/fields", majorFieldRequestInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            // Each field adds its name to the spinner list and a name-to-code entry to map, so
            // onItemSelected can find the code from the chosen name.
            ArrayList<MajorFieldInfo> majorFieldInfos = RegistNetworkAdapter.getMajorFieldRequestOutInfo().getData();

            List<String> list = new ArrayList<>();
            for (MajorFieldInfo majorFieldInfo : majorFieldInfos) {
                String code = majorFieldInfo.getField_code();
                String name = majorFieldInfo.getField_name();
                list.add(name);
                map.put(name, code);
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spMajorField.setAdapter(dataAdapter);
        }
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the window ignore touches while a task runs, and dismissProgress
     * clears it. Every show therefore needs a matching dismiss, or the screen stays untouchable.
     */
    private void showProgress() {
        progDialog.show();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void dismissProgress() {
        progDialog.dismiss();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Uses the values checkFields has just stored and always sends message_yn as "Y". The
     * parameter object is serialised with Gson and posted with enqueue, so this returns at once
     * and the outcome arrives in callbacks on an OkHttp worker thread.
     */
    public void sendJoinRequest() {
        JoinInputParam joinInputParam = new JoinInputParam();
        joinInputParam.setEmail(stEmail);
        joinInputParam.setPassword(stPw1);
        joinInputParam.setUser_name(stName);
        joinInputParam.setGender(stGender);
        joinInputParam.setBirth_year(stBirthYear);
        joinInputParam.setEntrance_year(stAdmissionYear);
        joinInputParam.setDuties(arrayDutyIdInfo);
        joinInputParam.setSchool_id(idSchool);
        joinInputParam.setMajor_id(idMajor);
        joinInputParam.setMessage_yn("Y");

        String url = Constant.URL_POST_JOIN;
        String joinJson = new Gson().toJson(joinInputParam);
        MediaType JSON = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(joinJson, JSON);

        try {
            OkHttpClient client = new OkHttpClient(getOkHttpClientBuilder());
            // Along with the JSON body, the headers carry the test flag from Constant, the stored
            // connect id and a boost flag fixed to "N".
            Request request = new Request.Builder()
                    .addHeader("accept", "application/json")
                    .addHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                    .addHeader("Dalbenex-Test-YN", Constant.TEST_YN)
                    .addHeader("Dalbenex-Connect-Id", userInfo.getConnect_id())
                    .addHeader("Dalbenex-Boost-YN", "N")
                    .url(url)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    LogUtil.e("onFailure : ", e.toString());
                    showJoinFailure(getString(R.string.common_network_error));
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    LogUtil.e("Response : ", response.toString());
                    // The body can be read only once, so it is kept as a string for logging and
                    // error parsing.
                    String reply = response.body().string();
                    LogUtil.e("Response : ", reply);
                    // The numeric status is turned into a string and compared with
                    // Constant.HTTP_OK_CODE. A match signs in with the same email and password
                    // through requestLoginTask.
                    if(StringUtils.equals(Constant.HTTP_OK_CODE, "" + response.code())) {
                        new requestLoginTask().execute();
                    } else {
                        // A non-success body is parsed as JoinRequestOutInfo, and its message is
                        // shown.
                        showJoinFailure(new Gson().fromJson(reply, JoinRequestOutInfo.class).getMessage());
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.e("Exception : ", e.toString());
        }
    }

    /**
     * Callers run on OkHttp threads, so the toast is posted to the UI thread.
     */
    private void showJoinFailure(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Static, so the builder can be obtained without an activity instance.
     */
    public static OkHttpClient.Builder getOkHttpClientBuilder() {
        // 기본 인증서 검증과 호스트 이름 검증을 사용
        return new OkHttpClient.Builder();
    }

    /**
     * Signs in with stEmail and stPw1, then reads the stored result from LoginNetworkAdapter on
     * the UI thread. On success with message_yn "Y", it saves the user locally, including the
     * typed password, marks the log-on state "on", opens MainActivity and closes this screen. A
     * 409 code shows the server message; any other outcome gives no feedback.
     */
    public class requestLoginTask extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(String... strings) {
            LoginInputParam loginInputParam = new LoginInputParam();
            loginInputParam.setEmail(stEmail);
            loginInputParam.setPassword(stPw1);
            loginInputParam.setConnect_id(userInfo.getConnect_id());

            LoginNetworkAdapter.requestLogin("POST", loginInputParam);

            return 0L;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            LoginRequestOutInfo loginRequestOutInfo = LoginNetworkAdapter.getLoginRequestOutInfo();
            if (StringUtils.equals(Constant.HTTP_OK_CODE, loginRequestOutInfo.getCode())) {
                // Only the first entry of the returned data is used.
                LoginInfo loginInfo = loginRequestOutInfo.getData().get(0);
                if (loginInfo.getMessage_yn().equals("Y")) {
                    dbManager = new SmartIDDBManager(mContext);
                    // This local variable shadows the field, so the field loaded in onCreate stays
                    // unchanged.
                    UserInfo userInfo = new UserInfo();
                    userInfo.setId(loginInfo.getUser_id());
                    userInfo.setEmail(loginInfo.getEmail());
                    userInfo.setPassword(stPw1);
                    userInfo.setName(loginInfo.getUser_name());
                    userInfo.setNickname(loginInfo.getNickname());
                    userInfo.setGender(loginInfo.getGender());
                    userInfo.setBirth_year(loginInfo.getBirth_year());
                    userInfo.setEntrance_year(loginInfo.getEntrance_year());
                    userInfo.setSchool_id(loginInfo.getSchool_id());
                    userInfo.setSchool_name(loginInfo.getSchool_name());
                    userInfo.setMajor_name(loginInfo.getMajor_name());
                    userInfo.setProfile_image_url(loginInfo.getProfile_image_url());
                    userInfo.setUid(loginInfo.getUser_uid());

                    dbManager.updateUserInfoDB(userInfo);
                    dbManager.updateUserLogOnState("on");

                    Intent intent = new Intent(mContext, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity in
                    // the task, and finish removes this screen from the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            } else if ("409".equals(loginRequestOutInfo.getCode())) {
                Toast.makeText(mContext, loginRequestOutInfo.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
