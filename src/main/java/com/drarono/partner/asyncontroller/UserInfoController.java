/*
 * Thin wrappers that turn caller params into NetParams via HttpUtil and pass them, with a fastjson
 * TypeReference for the reply payload, to NetTools, which sends the request and calls the given
 * ControlBack; two methods POST and two GET.
 */
package com.drarono.partner.asyncontroller;

import com.alibaba.fastjson.TypeReference;
import com.drarono.partner.finals.Urls;
import com.drarono.partner.model.NetResult;
import com.drarono.partner.model.UserInfoForNet;
import com.drarono.partner.model.UserInfoResult;
import com.drarono.partner.model.UserLoginModel;
import com.drarono.partner.network.HttpUtil;
import com.drarono.partner.network.NetParams;
import com.drarono.partner.network.NetTools;

import java.util.HashMap;

public class UserInfoController {

    /**
     * Posts to USERINFO; the trailing null fills the last argument of the five-argument NetTools
     * overload.
     */
    public static void putUserInfoNet(ControlBack<UserInfoResult> callBack,HashMap<String, String> params){
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);

        /**
         * 修改（n） 用户信息
         */
        NetTools.postWithParse(Urls.USERINFO, verifyParams, callBack, new TypeReference<UserInfoResult>() {}, null);

    }
    /**
     * 修改（n）
     */
    public static void putUserIdentityInfoNet(ControlBack<UserLoginModel> callBack, HashMap<String, String> params){
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        // Same flow as putUserInfoNet, but the reply is read as UserLoginModel.
        NetTools.postWithParse(Urls.USERIMGAUTHENT, verifyParams, callBack, new TypeReference<UserLoginModel>() {}, null);

    }

    /**
     * 查询（n） 用户信息
     */
    public static void getUserInfoNet(ControlBack<UserInfoForNet> callBack, HashMap<String, String> params){
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        // Uses getWithParse, so this query goes out as a GET.
        NetTools.getWithParse(Urls.USERINFOQUERY, verifyParams, callBack, new TypeReference<UserInfoForNet>() {}, null);

    }
    /**
     * 获取Token
     */
    public static void getDroviedToken(ControlBack<NetResult> callBack, HashMap<String, String> params){
        NetParams verifyParams = HttpUtil.getGetSign(params);
        HttpUtil.getParams(verifyParams, params);
        // The payload type is NetResult itself, and the endpoint is MESSAGE_PUSH.
        NetTools.getWithParse(Urls.MESSAGE_PUSH, verifyParams, callBack, new TypeReference<NetResult>() {}, null);

    }
}
