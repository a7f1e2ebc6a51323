package com.tordevik.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Part of the stand-in for the app's back end: accounts (ui.user.LoginActivity,
 * VerCodeLoginActivity, RegisterActivity, ForgetPassWordActivity). Codes are made here and kept
 * in the state instead of being sent by SMS ({@link StandInServer#lastCode}).
 */
class AccountActions {

    static final String MOBILE = "1[3-9]\\d{9}";

    static void addTo(Map<String, StandInServer.Action> actions) {
        actions.put("broker.getlogin", AccountActions::cities);
        actions.put("broker.getRandomPwdByReg", AccountActions::registerCode);
        actions.put("distrib.GetRandomPwdByReg", AccountActions::registerCode);
        actions.put("broker.getMobileRandom", AccountActions::loginCode);
        actions.put("broker.getRandomPwd", AccountActions::resetCode);
        actions.put("broker.register", (request, state) -> register(request, state, 1));
        actions.put("distrib.register", (request, state) -> register(request, state, 5));
        actions.put("broker.login", AccountActions::login);
        actions.put("broker.findpwd", AccountActions::findPassword);
    }

    /** Cities to register in: {list: [{citycode, id, name}]} (bean.CityInfo; older model.FloorModel reads id). */
    static Reply cities(Request request, State state) {
        JSONObject data = new JSONObject();
        data.put("list", state.cities);
        return Reply.ok(data);
    }

    /** Code for registering: {random}. Refused for a bad or already registered number. */
    static Reply registerCode(Request request, State state) {
        String mobile = request.str("mobile");
        if (!mobile.matches(MOBILE)) {
            return Reply.refuse("手机号码格式不正确");
        }
        if (state.account(mobile) != null) {
            return Reply.refuse("该手机号已注册");
        }
        return sent(state.newCode("reg", mobile));
    }

    /**
     * Code for logging in by SMS, or for moving an account to a new number (MineActions.edit):
     * {random}. Refused for a bad number; login refuses a number without an account.
     */
    static Reply loginCode(Request request, State state) {
        String mobile = request.str("mobile");
        if (!mobile.matches(MOBILE)) {
            return Reply.refuse("手机号码格式不正确");
        }
        return sent(state.newCode("login", mobile));
    }

    /** Code for resetting the password: {random}. Refused for a number without an account. */
    static Reply resetCode(Request request, State state) {
        String mobile = request.str("mobile");
        if (state.account(mobile) == null) {
            return Reply.refuse("该手机号未注册");
        }
        return sent(state.newCode("reset", mobile));
    }

    private static Reply sent(String code) {
        JSONObject data = new JSONObject();
        data.put("random", code);
        return Reply.ok("验证码发送成功", data);
    }

    /**
     * Stores a broker (type 1) or distributor (type 5) from mobile, password, randomCode,
     * cityCode, realname and answers its user info.
     */
    static Reply register(Request request, State state, int type) {
        String mobile = request.str("mobile");
        String password = request.str("password");
        String cityCode = request.str("cityCode");
        String realname = request.str("realname");
        if (!mobile.matches(MOBILE)) {
            return Reply.refuse("手机号码格式不正确");
        }
        if (state.account(mobile) != null) {
            return Reply.refuse("该手机号已注册");
        }
        if (password.isEmpty()) {
            return Reply.refuse("密码不能为空");
        }
        if (realname.isEmpty()) {
            return Reply.refuse("真实姓名不能为空");
        }
        if (!state.isCity(cityCode)) {
            return Reply.refuse("请选择城市");
        }
        if (!state.useCode("reg", mobile, request.str("randomCode"))) {
            return Reply.refuse("验证码错误");
        }
        Account account = new Account();
        account.mobile = mobile;
        account.username = mobile;
        account.password = password;
        account.realname = realname;
        account.citycode = cityCode;
        account.mobileCheck = "1";
        account.type = type;
        state.add(account);
        return Reply.ok("注册成功", account.userInfo());
    }

    /**
     * Logs in with username (user name or mobile) and password, or with the login code when
     * israndom is "1"; answers the user info.
     */
    static Reply login(Request request, State state) {
        String username = request.str("username");
        String password = request.str("password");
        Account account = state.byLoginName(username);
        if ("1".equals(request.str("israndom"))) {
            if (account == null) {
                return Reply.refuse("该手机号未注册");
            }
            if (!state.useCode("login", account.mobile, password)) {
                return Reply.refuse("验证码错误");
            }
        } else if (account == null || !account.password.equals(password)) {
            return Reply.refuse("用户名或密码错误");
        }
        return Reply.ok("登录成功", account.userInfo());
    }

    /** Sets a new password from mobile, password and the reset code randomCode. */
    static Reply findPassword(Request request, State state) {
        String mobile = request.str("mobile");
        String password = request.str("password");
        Account account = state.account(mobile);
        if (account == null) {
            return Reply.refuse("该手机号未注册");
        }
        if (password.isEmpty()) {
            return Reply.refuse("密码不能为空");
        }
        if (!state.useCode("reset", mobile, request.str("randomCode"))) {
            return Reply.refuse("验证码错误");
        }
        account.password = password;
        return Reply.ok("修改成功", new JSONObject());
    }
}
