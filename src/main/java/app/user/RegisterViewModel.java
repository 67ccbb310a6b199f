/*
 * Backs a registration screen. It loads province and city lists from a bundled asset and shows a
 * two-level picker that writes the chosen names to LiveData. It also fetches hospitals for a city,
 * copies and compresses a picked avatar into the cache directory, and submits the multipart
 * registration. Network calls go through the base request helper, whose callbacks show a toast and
 * publish results. loadAddressData and showAddressPicker call each other, so either one can start
 * the address flow.
 */
package app.user;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;
import com.elbetia.monitor.bean.JsonBean;
import com.elbetia.monitor.bean.RegisterData;
import com.elbetia.monitor.utils.LoginManager;
import app.log.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import http.HttpCallback;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.Luban;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import livedata.SingleLiveData;

import viewmodel.BaseViewModel;

public class RegisterViewModel extends BaseViewModel {
    // 地址选择器状态
    public MutableLiveData<String> selectedProvince = new MutableLiveData<>();
    /**
     * Like selectedProvince, this is set only by the picker callback, and it becomes an empty
     * string when the chosen province has no cities.
     */
    public MutableLiveData<String> selectedCity = new MutableLiveData<>();
    /**
     * loadAddressData fills provinces and cityLists together, and showAddressPicker reads them
     * together. Entry i of cityLists holds the city names of province i.
     */
    public MutableLiveData<ArrayList<JsonBean>> provinces = new MutableLiveData<>();
    public MutableLiveData<ArrayList<ArrayList<String>>> cityLists = new MutableLiveData<>();
    
    // 头像相关状态
    public MutableLiveData<LocalMedia> avatar = new MutableLiveData<>();
    
    // 注册结果
    public SingleLiveData<Boolean> registerResult = new SingleLiveData<>();
    
    // 获取医院列表数据
    public MutableLiveData<List<String>> hospitals = new MutableLiveData<>();
    
    /**
     * 根据城市获取对应的医院数据
     */
    public void loadHospitals(String cityName) {
        // Each call replaces hospitals with the response for this one city. The token comes from
        // the login that LoginManager has stored.
        Map<String, String> m = new HashMap<>();
        m.put("token", LoginManager.getToken());
        m.put("city", cityName);
        
        request(getApiService().getHospitalsByCity(m),new HttpCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> cityNames) {
                // An empty list also replaces the hospitals of a previous city.
                if (cityNames.isEmpty()) {
                    ToastUtil.showSuccess("所选城市下没有找到任何医院信息");
                }
                hospitals.setValue(cityNames);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures show the same message as an empty result, as an error, and also clear
                // the hospitals of a previous city.
                ToastUtil.showError("所选城市下没有找到任何医院信息");
                hospitals.setValue(new ArrayList<>());
            }
        });
    }
    
    /**
     * 读取 assets 文件为字符串
     */
    public String readAssetText(Context context, String fileName) {
        // Lines are joined without separators, which does not affect JSON parsing. On an
        // IOException the method returns the text read so far, which may be empty.
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open(fileName)))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    
    /**
     * 加载地址数据
     */
    public void loadAddressData(Context context) {
        // A missing or unreadable asset yields empty text, which parseProvinces turns into an
        // empty list, so the picker then opens with no entries.
        String provinceJson = readAssetText(context, "province.json");
        ArrayList<JsonBean> list = parseProvinces(provinceJson);
        provinces.setValue(list);

        /**
         * 添加城市数据
         */
        ArrayList<ArrayList<String>> cities = new ArrayList<>();
        // Example: if province 0 has cities A and B and province 1 has only C, cityLists becomes
        // [[A, B], [C]].
        for (int i = 0; i < list.size(); i++) {//遍历省份
            ArrayList<String> city = new ArrayList<>();
            List<JsonBean.CityBean> cityList = list.get(i).getCityList();
            for (int j = 0; j < cityList.size(); j++) {//遍历该省份的所有城市
                String cityName = cityList.get(j).getName();
                city.add(cityName);

                List<Object> areaList = new ArrayList<>();
                areaList.addAll(cityList.get(j).getArea());
            }
            cities.add(city);
        }
        // Both values are set with setValue, so they are visible at once. The showAddressPicker
        // call below therefore finds them non-null instead of calling back into this method.
        cityLists.setValue(cities);
        
        // 显示选择器
        showAddressPicker(context);
    }
    
    /**
     * 解析省份数据
     */
    public ArrayList<JsonBean> parseProvinces(String result) {
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // Each array element is turned back into text and parsed by Gson into a JsonBean. Any
            // exception ends the loop and returns the provinces parsed before it.
            JSONArray array = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                JsonBean entity = gson.fromJson(jo.toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
    
    /**
     * 注册用户
     */
    public void register(Map<String, RequestBody> params, MultipartBody.Part avatarPart) {
        // The caller builds the parameters and the avatar part in advance. registerResult carries
        // true or false, so the screen can react to either outcome after the toast.
        request(getApiService().register(params, avatarPart), new HttpCallback<RegisterData>() {
            @Override
            public void onSuccess(RegisterData data) {
                ToastUtils.showShort("注册成功");
                registerResult.setValue(true);
            }
            
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showShort(msg);
                registerResult.setValue(false); // 通知界面注册失败
            }
        });
    }
    
    /**
     * 压缩头像图片
     */
    public void compressAvatar(Context context, Uri imageUri) {
        // 检查参数有效性，避免 NullPointerException
        if (context == null || imageUri == null) {
            return;
        }

        // 使用缓存目录避免额外权限
        File cacheDir = new File(context.getCacheDir(), "luban_cache");
        if (!cacheDir.exists()) cacheDir.mkdirs();
        // The picked image is first copied to a timestamped .jpg in the cache directory, which
        // gives Luban a real file path even for content URIs.
        final File originFile = new File(cacheDir, "avatar_source_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(imageUri);
             FileOutputStream out = new FileOutputStream(originFile)) {
            // A null stream from the resolver ends the method without posting an avatar. A read or
            // write exception shows a toast and also ends the method.
            if (in == null) return;
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (Exception e) {
            ToastUtils.showShort("图片读取失败，请重试");
            return;
        }

        final LocalMedia media = new LocalMedia();
        // path keeps the original URI and realPath points to the cached copy. compressPath is
        // added only when compression produces a file.
        media.setPath(imageUri.toString());
        media.setRealPath(originFile.getAbsolutePath());

        // ignoreBy(60) leaves images under 60 KB uncompressed. The GIF filter never rejects this
        // copy, because its name always ends in .jpg.
        Luban.with(context)
                .load(originFile)
                .ignoreBy(60)
                .filter(RegisterViewModel::isNotGif)
                .setTargetDir(cacheDir.getAbsolutePath())
                .setCompressListener(new top.zibin.luban.OnCompressListener() {
                    @Override
                    public void onStart() {}

                    @Override
                    public void onSuccess(int index, File file) {
                        if (file != null && file.exists()) {
                            try {
                                media.setCompressed(true);
                                media.setCompressPath(file.getAbsolutePath());
                            } catch (Throwable ignore) {
                            }
                        }
                        // Both success and error publish media, so the observer always receives an
                        // avatar. When no compressed file exists, it falls back to the
                        // uncompressed copy.
                        avatar.setValue(media);
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        avatar.setValue(media);
                    }
                }).launch();
    }

    private static boolean isNotGif(String path) {
        // The extension check ignores case, and an empty or null path does not pass.
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }
    
    /**
     * 显示地址选择器
     */
    public void showAddressPicker(Context context) {
        ArrayList<JsonBean> options1Items = provinces.getValue();
        ArrayList<ArrayList<String>> options2Items = cityLists.getValue();
        
        // If either list is not loaded yet, the asset is read and parsed synchronously.
        // loadAddressData then calls this method again with both lists set.
        if (options1Items == null || options2Items == null) {
            ToastUtil.showWarning("地址数据加载中,请稍后...");
            loadAddressData(context);
            return;
        }

        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx_province = options1Items.size() > 0 ? options1Items.get(options1).getPickerViewText() : "";
                selectedProvince.setValue(tx_province);
                
                String tx_city = options2Items.size() > 0 && options2Items.get(options1).size() > 0 ? 
                    options2Items.get(options1).get(options2) : "";
                selectedCity.setValue(tx_city);
            }
        }).setTitleText("城市选择")
                .setDividerColor(0xff000000)
                .setTextColorCenter(0xFF000000)
                .setContentTextSize(20).build();

        // This sets up a two-level picker: provinces supply the first column through their picker
        // text, and cityLists supplies the second column for each province.
        pvOptions.setPicker(options1Items, options2Items);
        pvOptions.show();
    }
}
