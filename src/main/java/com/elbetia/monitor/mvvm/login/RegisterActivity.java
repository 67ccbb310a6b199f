/*
 * Registration form that collects an avatar, account details, a city and a hospital, and posts
 * them as a multipart request through RegisterViewModel. The avatar goes from pickAvatar through
 * the GetContent launcher and onAvatarPicked to compressAvatar in the view model. The avatar
 * observer then shows the image and stores the chosen file path for upload. The city comes from
 * the view model's address picker; chooseHospital then asks for that city's hospitals, and
 * showHospitalDialog writes the pick into nicknameInput. onRegisterClick runs validateForm before
 * submitRegister, and a true registerResult closes the screen.
 */
package com.elbetia.monitor.mvvm.login;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.elbetia.monitor.R;
import com.elbetia.monitor.mvvm.base.BaseActivity;
import com.elbetia.monitor.utils.DeviceInfo;
import app.log.ToastUtil;

import app.databinding.RegisterBinding;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.user.RegisterViewModel;

import com.kongzue.dialogx.dialogs.BottomMenu;

public class RegisterActivity extends BaseActivity<RegisterBinding> {

    private RegisterViewModel registerViewModel;
    /**
     * registerForActivityResult must be called before the activity is started, so the launcher is
     * created as a field initializer rather than on click.
     */
    private final ActivityResultLauncher<String> avatarPicker = registerForActivityResult(
        new ActivityResultContracts.GetContent(),
        this::onAvatarPicked
    );


    /**
     * Reads the whole avatar file into memory and sends it as part "avatar" with filename
     * avatar.jpg. Returns null when no avatar is set or reading fails; submitRegister then asks
     * for the avatar again instead of registering.
     */
    private MultipartBody.Part buildAvatarPart() {
        // Any exception, including a missing or unreadable file at getRealPath(), is printed and
        // turns into a null part.
        try {
            LocalMedia media = registerViewModel.avatar.getValue();
            if (media != null) {
                String path = media.getRealPath();
                // try-with-resources closes the stream whether reading succeeds or throws.
                try (InputStream in = new FileInputStream(new File(path))) {
                    byte[] data = readStream(in);
                    return MultipartBody.Part.createFormData("avatar", "avatar.jpg",
                        RequestBody.create(MediaType.parse("image/*"), data));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Binding ids do not match what the inputs hold, so the keys below are what the server
     * receives. nicknameInput holds the hospital (typed, or filled by showHospitalDialog), and phoneInput
     * the invite code, sent as activation_code. confirmInput holds the job, sent as position, as
     * validateForm's messages show.
     */
    private void submitRegister() {
        String phone = getTrimmedText(binding.accountInput);
        String password = getTrimmedText(binding.inviteInput);
        // codeInput holds the nickname. validateForm never checks it, so an empty one is sent as
        // an empty field.
        String nickname = getTrimmedText(binding.codeInput);
        String hospital = getTrimmedText(binding.nicknameInput);
        String inviteCode = getTrimmedText(binding.phoneInput);
        String position = getTrimmedText(binding.confirmInput);
        // Province is not validated; province and city are left out of the body when empty rather
        // than sent blank.
        String city = registerViewModel.selectedCity.getValue();
        String province = registerViewModel.selectedProvince.getValue();
        Map<String, RequestBody> body = new HashMap<>();
        body.put("mobile", RequestBody.create(MultipartBody.FORM, phone));
        body.put("password", RequestBody.create(MultipartBody.FORM, password));
        body.put("activation_code", RequestBody.create(MultipartBody.FORM, inviteCode));
        body.put("deviceid", RequestBody.create(MultipartBody.FORM, DeviceInfo.getDeviceId()));
        body.put("nickname", RequestBody.create(MultipartBody.FORM, nickname));
        body.put("hospital", RequestBody.create(MultipartBody.FORM, hospital));
        body.put("position", RequestBody.create(MultipartBody.FORM, position));
        if (!StringUtils.isEmpty(province)) {
            body.put("province", RequestBody.create(MultipartBody.FORM, province));
        }
        if (!StringUtils.isEmpty(city)) {
            body.put("city", RequestBody.create(MultipartBody.FORM, city));
        }
        // sex is always sent as "1".
        body.put("sex", RequestBody.create(MultipartBody.FORM, "1"));

        // The avatar is read after the text parts are built, so a failed read drops the whole
        // request and register is never called.
        MultipartBody.Part avatarPart = buildAvatarPart();
        if (avatarPart == null) {
            ToastUtil.showError("请选择一张图片作为用户头像");
            return;
        }
        registerViewModel.register(body, avatarPart);
    }

    private void handleRegisterResult(Boolean success) {
        // Boolean.TRUE.equals treats null like false; both keep the form open for another try.
        if (Boolean.TRUE.equals(success)) {
            finish();
        }
    }

    private void showHospitalDialog(List<String> hospitals) {
        // An empty list only clears a previous city's hospitals; the view model's toast tells why.
        if (hospitals.isEmpty()) return;
        // The chosen text overwrites anything typed into nicknameInput, which submitRegister sends
        // as hospital.
        BottomMenu.show("请选择所在医院", hospitals.toArray(new String[0]), new OnMenuItemClickListener<BottomMenu>() {
            @Override
            public boolean onClick(BottomMenu dialog, CharSequence text, int position) {
                binding.nicknameInput.setText(text);
                return false;
            }
        });
    }

    private void onAvatarPicked(Uri uri) {
        // GetContent yields null when the user backs out of the picker. The second check guards
        // against registerViewModel not yet being set.
        if (uri != null && registerViewModel != null) {
            registerViewModel.compressAvatar(this, uri);
        }
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, so the whole file ends up in one array; an
     * empty file gives an empty array.
     */
    private byte[] readStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        return outputStream.toByteArray();
    }

    private String getTrimmedText(TextView textView) {
        if (textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * Checks run in a fixed order and only the first failure is shown, so a user missing both the
     * avatar and the phone sees the avatar message first. inviteInput holds the password and
     * passwordInput its repeat, as the messages show. Example: "abc12" fails the six-character
     * rule; "abc123" with a matching repeat passes on to the city check.
     */
    private boolean validateForm() {
        String phone = getTrimmedText(binding.accountInput);
        String password = getTrimmedText(binding.inviteInput);
        String confirmPassword = getTrimmedText(binding.passwordInput);
        String hospital = getTrimmedText(binding.nicknameInput);
        String position = getTrimmedText(binding.confirmInput);
        String inviteCode = getTrimmedText(binding.phoneInput);

        String message = "";
        // The avatar is only checked for presence here; buildAvatarPart can still return null
        // later if the file cannot be read.
        if (registerViewModel.avatar.getValue() == null) {
            message = "请选择一张图片作为用户头像";
        } else if (TextUtils.isEmpty(phone)) {
            message = "请输入手机号";
        } else if (phone.length() != 11) {
            message = "请输入正确的手机号";
        } else if (StringUtils.isEmpty(phone)) {
            message = "请输入账号";
        } else if (StringUtils.isEmpty(password) || password.length() < 6) {
            message = "请输入至少6位密码";
        } else if (!StringUtils.equals(password, confirmPassword)) {
            message = "两次输入的密码不一致";
        } else if (StringUtils.isEmpty(registerViewModel.selectedCity.getValue())) {
            message = "请选择所在城市";
        } else if (StringUtils.isEmpty(hospital)) {
            message = "请输入所在医院";
        } else if (StringUtils.isEmpty(inviteCode)) {
            message = "请输入邀请码";
        } else if (StringUtils.isEmpty(position)) {
            message = "请输入目前的职位";
        }

        if (!TextUtils.isEmpty(message)) {
            ToastUtil.showError(message);
            return false;
        }
        return true;
    }

    public void onRegisterClick() {
        if (!validateForm()) {
            return;
        }
        submitRegister();
    }

    /**
     * Hospitals arrive later through the hospitals observer set in initView, not as a return
     * value.
     */
    public void chooseHospital() {
        String city = registerViewModel.selectedCity.getValue();
        if (!StringUtils.isEmpty(city)) {
            registerViewModel.loadHospitals(city);
        } else {
            ToastUtil.showWarning("请先点击选择所在城市进行选择");
        }

    }

    public void chooseCity() {
        registerViewModel.showAddressPicker(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        setTransparentStatusBar();

        binding.setLifecycleOwner(this);
        binding.setActivity(this);
        // The view model is fetched before the observers and click handlers below can reach it.
        registerViewModel = getViewModel(RegisterViewModel.class);
        registerViewModel.registerResult.observeEvent(this, this::handleRegisterResult);
        // If anything throws while the path is chosen, the preview falls back to media.getRealPath(), the
        // same path buildAvatarPart uploads.
        registerViewModel.avatar.observe(this, new Observer<LocalMedia>() {
            @Override
            public void onChanged(LocalMedia media) {
                String path;
                try {
                    // A compressed file wins when present, then the cropped one, then the
                    // original. Writing the choice back with setRealPath makes buildAvatarPart
                    // upload the same file that is previewed.
                    if (media.isCompressed() && !StringUtils.isEmpty(media.getCompressPath())) {
                        path = media.getCompressPath();
                    } else if (!StringUtils.isEmpty(media.getCutPath())) {
                        path = media.getCutPath();
                    } else {
                        path = media.getRealPath();
                    }
                    media.setRealPath(path);
                } catch (Throwable ignored) {
                    path = media.getRealPath();
                }
                Glide.with(RegisterActivity.this)
                    .load(path)
                    .circleCrop()
                    .into(binding.eyeIconTwo);
            }
        });
        registerViewModel.hospitals.observe(this, this::showHospitalDialog);
        registerViewModel.selectedCity.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String city) {
                binding.loginLinkText.setText(String.format("所在城市:%s", city));
            }
        });
        // sendCodeText acts as the submit button despite its id.
        binding.sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRegisterClick();
            }
        });
    }

    public void pickAvatar() {
        avatarPicker.launch("image/*");
    }
}
