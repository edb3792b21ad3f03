// Part of the stand-in for the app's backend server: the user paths (sign-in, validation codes,
// password reset and change, profile, rebinding the phone). No SMS can be sent, so each validation
// code is printed to the server's log (and readable through StandInServer.lastCode).
package server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Registers handlers that read and change the store's user objects in place: sign-in maps a random
 * hex token to the user's tid in the store's sessions. A code from sendCode is good for one use,
 * since useCode checks it and then removes it. A reset needs checkValidateCode to have added the
 * phone to verified, and it removes the phone again. Password changes end all of the account's
 * sessions.
 */
class UserPaths {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        Store st = s.store;

        s.api("zs/v1/user/login", false, r -> {
            if ("2".equals(r.get("loginType"))) throw new StandInServer.Fail("暂不支持本机号码一键登录,请使用密码登录");
            String phone = r.need("telephone", "手机号");
            String password = r.need("password", "密码");
            JsonObject user = st.find("users", "telphone", phone);
            if (user == null || !password.equals(user.get("password").getAsString())) {
                throw new StandInServer.Fail("手机号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            st.sessions.put(token, user.get("tid").getAsString());
            return view(user, token);
        });

        s.api("zs/v1/user/getValidateCode", false, r -> {
            String phone = r.need("cellphone", "手机号");
            if (st.find("users", "telphone", phone) == null) throw new StandInServer.Fail("该手机号未注册");
            return sendCode(st, phone);
        });

        s.api("zs/v1/user/checkValidateCode", false, r -> {
            String phone = r.need("cellphone", "手机号");
            useCode(st, phone, r.need("validateCode", "验证码"));
            st.verified.add(phone);
            return null;
        });

        s.api("zs/v1/user/resetPass", false, r -> {
            String phone = r.need("cellphone", "手机号");
            String newPass = r.need("newPass", "新密码");
            JsonObject user = st.find("users", "telphone", phone);
            if (user == null || !st.verified.remove(phone)) throw new StandInServer.Fail("请先验证手机号");
            user.addProperty("password", newPass);
            st.endSessions(user.get("tid").getAsString());
            return null;
        });

        s.api("zs/v1/user/getUserInfo", true, r -> view(r.user, r.token));

        s.api("zs/v1/user/updateUserInfo", true, r -> {
            for (String f : new String[]{"userid", "birthday", "headPhoto", "beNotice"}) {
                if (r.get(f) != null) r.user.addProperty(f, r.get(f).trim());
            }
            if (r.get("sex") != null) r.user.addProperty("sex", StandInServer.parseInt(r.get("sex"), 0));
            return view(r.user, r.token);
        });

        s.api("zs/v1/user/changePwdByOldPassword", true, r -> {
            String oldPwd = r.need("oldPwd", "原密码");
            String newPwd = r.need("newPwd", "新密码");
            if (!oldPwd.equals(r.user.get("password").getAsString())) throw new StandInServer.Fail("原密码错误");
            r.user.addProperty("password", newPwd);
            st.endSessions(r.user.get("tid").getAsString());
            return null;
        });

        s.api("zs/v1/user/getBindingValidateCode", true, r -> {
            String phone = r.need("cellphone", "手机号");
            if (st.find("users", "telphone", phone) != null) throw new StandInServer.Fail("该手机号已被绑定");
            return sendCode(st, phone);
        });

        s.api("zs/v1/user/updateBindingTelphone", true, r -> {
            String phone = r.need("cellphone", "手机号");
            String code = r.need("validateCode", "验证码");
            if (!r.need("password", "密码").equals(r.user.get("password").getAsString())) {
                throw new StandInServer.Fail("密码错误");
            }
            if (st.find("users", "telphone", phone) != null) throw new StandInServer.Fail("该手机号已被绑定");
            useCode(st, phone, code);
            r.user.addProperty("telphone", phone);
            return view(r.user, r.token);
        });
    }

    /** The account as the app reads it (UserVo), without what only the server keeps. */
    static JsonObject view(JsonObject user, String token) {
        JsonObject v = Store.without(user, "password", "permissions");
        v.addProperty("tokenForApp", token);
        return v;
    }

    private static Object sendCode(Store st, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.codes.put(phone, code);
        st.lastCodes.put(phone, code);
        System.out.println("[server] validation code for " + phone + ": " + code);
        return null;
    }

    private static void useCode(Store st, String phone, String code) throws StandInServer.Fail {
        if (!code.equals(st.codes.get(phone))) throw new StandInServer.Fail("验证码错误");
        st.codes.remove(phone);
    }
}
