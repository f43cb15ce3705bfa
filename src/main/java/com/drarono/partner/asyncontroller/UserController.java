/*
 * Client-side wrappers for account endpoints. Each static method turns the caller's string params
 * into NetParams through HttpUtil.getGetSign followed by HttpUtil.getParams, then sends one
 * asynchronous GET or POST to a fixed Urls entry. Results come back only through the ControlBack
 * passed in, either from an inline NetTextResponse that parses JSON with ParseResult or by handing
 * the ControlBack to NetTools.postWithParse. Several methods first record the URL and built params
 * on the ControlBack with setUrlAndParams. uploadHeadImg also shrinks and rotates a local image,
 * rewrites it at the same path as JPEG and attaches that file to its request params.
 */
package com.drarono.partner.asyncontroller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.exception.HE;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.MyQRCodeUrlModel;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.PushModel;
import com.drarono.partner.model.RegisterProtocalModel;
import com.drarono.partner.model.SmsCodeModel;
import com.drarono.partner.model.UnreadOrder;
import com.drarono.partner.model.UserAvatar;
import com.drarono.partner.model.UserLoginModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NET;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;
import com.drarono.partner.network.inteface.NetTextResponse;
import com.drarono.partner.network.inteface.ParseResult;
import com.drarono.partner.tool.BitmapUtil;
import com.drarono.partner.tool.Logger;
import com.drarono.partner.tool.ToastUtil;
import com.drarono.partner.tool.ToolBox;
import com.drarono.partner.tool.preferencetool.UserPreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * Apart from the static uid it keeps no state; every request method reports its outcome through
 * its ControlBack rather than a return value.
 */
public class UserController {

    /**
     * Largest width in pixels an uploaded avatar keeps; only width is capped and height follows
     * the aspect ratio, so a 1000x4000 image becomes 480x1920.
     */
    public static final int MAX_HEAD_SIZE = 480;

    private static final String DATA = "data";
    /**
     * Last user id read by uploadHeadImg while logged in; being static it keeps that value across
     * calls, and stays null until the first logged-in upload.
     */
    private static String uid;

    /**
     * GETs REGISTER_PROTOCOL and parses the reply into RegisterProtocalModel; callers supply all
     * request values in params.
     */
    public static void userRegisterProtocal(Context context, final ControlBack<RegisterProtocalModel> controlBack,
                                            HashMap<String, String> params) {

        // verifyParams, built from params by these two calls, is what the request sends; params
        // itself is not passed to NET.
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        NET.getAsync(Urls.REGISTER_PROTOCOL, verifyParams, new NetTextResponse() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Failures reported by NET pass straight through to the caller as the raw
                // Throwable.
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // Only a non-empty body is parsed and reported.
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<RegisterProtocalModel> pr = ParseResult.parse(responseString, new TypeReference<RegisterProtocalModel>() {
                        });
                        NetResult<RegisterProtocalModel> nr = pr.mNetResult;
                        // A parsed reply whose isSuccess() is false is turned into an exception by
                        // HE.api, so callers see server-side rejections through onFailure just
                        // like network errors.
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }
                } catch (Exception e) {
                    // The catch covers parsing and also controlBack.onSuccess itself, so an
                    // exception thrown by the callback is reported back to the same ControlBack
                    // through onFailure.
                    e.printStackTrace();
                    controlBack.onFailure(e);
                }
            }
        });

    }

    /**
     * Posts to USER_REGISTER_CODE and parses the reply into SmsCodeModel; the callback handling
     * matches userRegisterProtocal.
     */
    public static void userRegisterCode(final Context context, final ControlBack<SmsCodeModel> controlBack,
                                        HashMap<String, String> params) {

        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        NET.postAsync(Urls.USER_REGISTER_CODE, verifyParams, new NetTextResponse() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<SmsCodeModel> pr = ParseResult.parse(responseString, new TypeReference<SmsCodeModel>() {
                        });
                        NetResult<SmsCodeModel> nr = pr.mNetResult;
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    controlBack.onFailure(e);
                }
            }
        });

    }


    /**
     * Posts to USER_FEEDBACK; the reply is parsed with parseNetResult rather than parse, giving
     * the callback a NetResult whose payload type is NetResult itself.
     */
    public static void userFeedBack(Context context, final ControlBack<NetResult> controlBack,
                                    HashMap<String, String> params) {
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        NET.postAsync(Urls.USER_FEEDBACK, verifyParams, new NetTextResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<NetResult> pr = ParseResult.parseNetResult(responseString, new TypeReference<NetResult>() {
                        });
                        NetResult<NetResult> nr = pr.mNetResult;
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    controlBack.onFailure(e);
                }
            }
        });
    }

    /**
     * Posts to USER_REGISTER and delivers a UserLoginModel; the URL and built params are stored on
     * controlBack before sending.
     */
    public static void userRegister(Context context, final ControlBack<UserLoginModel> controlBack,
                                    HashMap<String, String> params) {

        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        // Stored before the request starts, so the ControlBack already holds them when either
        // callback runs.
        controlBack.setUrlAndParams(Urls.USER_REGISTER, verifyParams);

        NET.postAsync(Urls.USER_REGISTER, verifyParams, new NetTextResponse() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<UserLoginModel> pr = ParseResult.parse(responseString, new TypeReference<UserLoginModel>() {
                        });
                        NetResult<UserLoginModel> nr = pr.mNetResult;
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    controlBack.onFailure(e);
                }
            }
        });

    }

    /**
     * Same setup as userRegister, but NetTools.postWithParse handles sending, parsing into
     * UserLoginModel and calling controlBack, instead of an inline NetTextResponse.
     */
    public static void userLogin(Context context, final ControlBack<UserLoginModel> controlBack,
                                 HashMap<String, String> params) {

        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        controlBack.setUrlAndParams(Urls.USER_LOGIN, verifyParams);

        NetTools.postWithParse(Urls.USER_LOGIN, verifyParams, controlBack, new TypeReference<UserLoginModel>() {
        });

    }

    /**
     * Posts to MODIFY_PWD; reply handling matches userFeedBack, parsed with parseNetResult.
     */
    public static void userModifyPwd(Context context, final ControlBack<NetResult> controlBack,
                                     HashMap<String, String> params) {
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        controlBack.setUrlAndParams(Urls.MODIFY_PWD, verifyParams);

        NET.postAsync(Urls.MODIFY_PWD, verifyParams, new NetTextResponse() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<NetResult> pr = ParseResult.parseNetResult(responseString, new TypeReference<NetResult>() {
                        });
                        NetResult<NetResult> nr = pr.mNetResult;
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    controlBack.onFailure(e);
                }
            }
        });

    }

    /**
     * Posts to UNREAD_ORDERS through NetTools; unlike the login-style methods it takes no Context
     * and does not call setUrlAndParams.
     */
    public static void getUnreadOrders(ControlBack<UnreadOrder> controlBack,
                                       HashMap<String, String> params) {
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        NetTools.postWithParse(Urls.UNREAD_ORDERS, verifyParams, controlBack, new TypeReference<UnreadOrder>() {
        });
    }

    /**
     * Sends USER_LOGOUT as a GET, not a POST, and parses the reply with parseNetResult.
     */
    public static void userLogout(Context context, final ControlBack<NetResult> controlBack,
                                  HashMap<String, String> params) {

        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        controlBack.setUrlAndParams(Urls.USER_LOGOUT, verifyParams);

        NET.getAsync(Urls.USER_LOGOUT, verifyParams, new NetTextResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<NetResult> pr = ParseResult.parseNetResult(responseString, new TypeReference<NetResult>() {
                        });
                        NetResult<NetResult> nr = pr.mNetResult;
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    controlBack.onFailure(e);

                }
            }
        });

    }

    /**
     * Posts to USER_PUSH_SET via NetTools, parsing the reply into PushModel; there is no
     * setUrlAndParams call here.
     */
    public static void setingPushSurb(ControlBack<PushModel> mBackControl,
                                      HashMap<String, String> params) {
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        NetTools.postWithParse(Urls.USER_PUSH_SET, verifyParams, mBackControl, new TypeReference<PushModel>() {
        });
    }


    /**
     * GETs USER_QRCODE and parses the reply into MyQRCodeUrlModel, recording URL and params on
     * controlBack first.
     */
    public static void getMyQRCode(Context context, final ControlBack<MyQRCodeUrlModel> controlBack,
                                   HashMap<String, String> params) {

        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        controlBack.setUrlAndParams(Urls.USER_QRCODE, verifyParams);

        NET.getAsync(Urls.USER_QRCODE, verifyParams, new NetTextResponse() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                controlBack.onFailure(throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    if (!TextUtils.isEmpty(responseString)) {
                        ParseResult<MyQRCodeUrlModel> pr = ParseResult.parse(responseString, new TypeReference<MyQRCodeUrlModel>() {
                        });
                        NetResult<MyQRCodeUrlModel> nr = pr.mNetResult;
                        if (nr.isSuccess()) {
                            controlBack.onSuccess(nr);
                        } else {
                            controlBack.onFailure(HE.api(nr));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    controlBack.onFailure(e);
                }
            }
        });
    }

    /**
     * Reads the image at path, shrinks it to at most MAX_HEAD_SIZE wide, rotates it upright,
     * overwrites the same file as JPEG and posts it to UPLOAD_AVATAR_URL; each failure caught here
     * shows a toast and calls callBack.onFailure before returning.
     */
    public static void uploadHeadImg(ControlBack<UserAvatar> callBack, String path, int type) {
        File file = new File(path);
        // Fails fast on a missing file, before any params are built or bitmaps decoded.
        if (file == null || !file.exists()) {
            ToastUtil.showMessageShort("文件为空，或者不存在！！！");
            callBack.onFailure(HE.io(null, "文件为空"));
            return;
        }

        // uid is refreshed only while logged in; otherwise the value from an earlier call, or
        // null, goes into the request.
        if (ToolBox.isLogin()) {
            uid = UserPreferenceUtils.getUid();
            Logger.i("UserController", "UID-------------------------------" + uid + "--------" + type);
        }
        HashMap<String, String> params = new HashMap<>();
        // The type field is the fixed string "1", and the session id is read from preferences on
        // every call.
        params.put("type", "1");
        params.put("uid", uid);
        params.put("sessionid", UserPreferenceUtils.getSessionId());
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        Bitmap bitmap = null;
        Bitmap newBitmap = null;
        Bitmap rotatedBitmap = null;
        FileOutputStream fosOutPut = null;
        // The output path equals the input path, so the resized image replaces the picked file on
        // disk.
        File outputFile = new File(path);
        // Rotation is read from the original file at path, before that file is overwritten further
        // down.
        int degree = BitmapUtil.readPictureDegree(path);

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass decodes bounds only, filling outWidth and outHeight without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int outWidth = options.outWidth;
            int outHeight = options.outHeight;

            if (outWidth > MAX_HEAD_SIZE) { //outWith==-1时，说明options.inJustDecodeBounds=true时没有读到图片
                // Example: 1920x1080 gives scale 0.25, so the target becomes 480x270.
                float scale = (float) MAX_HEAD_SIZE / outWidth;
                outHeight = (int) (outHeight * scale);
                outWidth = MAX_HEAD_SIZE;

                // The sample size from calculateInSampleSize is applied to the real decode;
                // createScaledBitmap then forces the exact target size, with filtering off.
                options.inSampleSize = BitmapUtil.calculateInSampleSize(options, outWidth, outHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(path, options);
                newBitmap = Bitmap.createScaledBitmap(bitmap, outWidth, outHeight, false);
            } else {
                // Images at most 480 wide, and an outWidth of -1, are decoded at full size; an
                // unreadable file makes decodeFile return null, which is handled below.
                options.inJustDecodeBounds = false;
                newBitmap = BitmapFactory.decodeFile(path, options);
            }

            // Returning inside try still runs finally, where fosOutPut is still null at this
            // point.
            if (newBitmap == null) {
                ToastUtil.showMessageShort("文件为空，或者不存在！！！");
                callBack.onFailure(HE.io(null, "文件为空"));
                return;
            }

            // 将图片旋转正确
            if (degree != 0) {
                // Rotating by 90 or 270 degrees swaps the sides, e.g. 480x270 becomes 270x480;
                // filtering is on for this copy.
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                rotatedBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap
                        .getHeight(), matrix, true);
            } else {
                // With no rotation both variables point to the same Bitmap, so it is passed to
                // recycle twice below.
                rotatedBitmap = newBitmap;
            }

            File parent = outputFile.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // The source is deleted only after both decodes have finished, since decoding reads
            // from this same path.
            if (outputFile.exists()) {
                outputFile.delete();
            }

            fosOutPut = new FileOutputStream(outputFile);
            // JPEG at quality 100, matching the image/jpeg type given when the file is attached
            // below.
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosOutPut);


        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessageShort("文件为空，或者不存在！！！");
            callBack.onFailure(e);
            e.printStackTrace();
            return;
        } finally {
            // Runs on success and on the early returns; the stream is flushed and closed whenever
            // it was opened, and an IOException here is only printed.
            if (fosOutPut != null) {
                try {
                    fosOutPut.flush();
                    fosOutPut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Recycling happens only after the file is written and closed; the upload reads the file,
        // not these bitmaps.
        recycle(bitmap);
        recycle(newBitmap);
        recycle(rotatedBitmap);

        try {
            // The image is added to verifyParams after getGetSign ran on params, so the file is
            // not among the values getGetSign received.
            verifyParams.put("image", outputFile, "image/jpeg");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtil.showMessageShort("文件为空，或者不存在！！！");
            callBack.onFailure(e);
            return;
        }

        // From here NetTools parses the reply into UserAvatar and drives callBack.
        NetTools.postWithParse(Urls.UPLOAD_AVATAR_URL, verifyParams, callBack, new TypeReference<UserAvatar>() {
        });
    }


    /**
     * Null-safe wrapper around Bitmap.recycle, so a slot that may be null (bitmap stays null when
     * no downscaling happened) can be passed without a check.
     */
    public static void recycle(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
