package com.dornelia.residence.backend;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's account endpoints: SMS codes, password and SMS login, register, password
 * reset, the profile envelope (findAllInformation), and WeChat / Alipay sign-in with binding a
 * phone. The stand-in cannot ask WeChat or Alipay who signed in, so the code they hand the app
 * stands for the person: WeChat code C is the openid "wx-C", Alipay auth code C the Alipay user
 * "zfb-C".
 */
final class ShellRoutes {
    private static final Random RANDOM = new Random();
    /** wxtoken handed out by /wxLogin for a WeChat user not bound yet, to its openid. */
    private static final Map<String, String> wxTokens = new ConcurrentHashMap<>();
    /** accessToken handed out by /ZFBController/zhifubao/imf for an unbound Alipay user, to that user. */
    private static final Map<String, String> zfbTokens = new ConcurrentHashMap<>();
    /** Alipay user to the account it is bound to. */
    private static final Map<String, Backend.User> zfbUsers = new ConcurrentHashMap<>();

    static void register(Backend b) {
        b.route("/fastdfs/getCode", call -> {
            String mobile = call.str("mobile");
            String type = call.str("type");
            if (mobile == null || !mobile.matches("1\\d{10}")) return Backend.fail(1, "手机号格式不正确");
            Backend.User u = b.userByMobile(mobile);
            if ("1".equals(type) && u != null) return Backend.fail(1, "该手机号已注册");
            if (("0".equals(type) || "2".equals(type)) && u == null) return Backend.fail(1, "该手机号未注册");
            // The code is only kept in smsCodes, where a test reads it. No SMS is sent, unlike the
            // real endpoint, which texts the code to the phone.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            b.smsCodes.put(mobile, code);
            return Backend.ok();
        });

        b.route("/login", call -> {
            String name = call.str("username");
            Backend.User u = b.users.values().stream()
                    .filter(x -> name != null && (name.equals(x.userName) || name.equals(x.mobile))).findFirst().orElse(null);
            if (u == null || u.password == null || !u.password.equals(call.str("password"))) {
                return Backend.fail(1, "账号或密码错误");
            }
            return loggedIn(u);
        });

        b.route("/loginForMobile", call -> {
            String mobile = call.str("number");
            if (!codeMatches(b, mobile, call.str("verification"))) return Backend.fail(1, "验证码错误");
            Backend.User u = b.userByMobile(mobile);
            if (u == null) return Backend.fail(1, "该手机号未注册");
            b.smsCodes.remove(mobile);
            return loggedIn(u);
        });

        b.route("/fastdfs/findAllInformation", call -> {
            String token = call.str("token") != null ? call.str("token") : call.token();
            Backend.User u = b.users.values().stream()
                    .filter(x -> token != null && token.equals(x.token)).findFirst().orElse(null);
            if (u == null) return Backend.fail(401, "登录失效，请重新登录");
            JsonObject data = u.profile.deepCopy();
            data.addProperty("id", String.valueOf(u.id));
            data.addProperty("userName", u.userName == null ? "" : u.userName);
            data.addProperty("mobile", u.mobile == null ? "" : u.mobile);
            data.addProperty("wxopenid", u.wxopenid == null ? "" : u.wxopenid);
            // Only whether a password is set; the password itself never leaves the server.
            data.addProperty("password", u.password == null || u.password.isEmpty() ? "" : "******");
            return Backend.ok(data);
        });

        b.route("/fastdfs/register", call -> {
            String userName = call.str("userName");
            String mobile = call.str("number");
            if (!codeMatches(b, mobile, call.str("verification"))) return Backend.fail(1, "验证码错误");
            if (userName == null || userName.isEmpty() || b.users.containsKey(userName)) return Backend.fail(1, "用户名已存在");
            if (b.userByMobile(mobile) != null) return Backend.fail(1, "该手机号已注册");
            String password = call.str("password");
            if (password == null || !password.equals(call.str("xpassword"))) return Backend.fail(1, "两次密码不一致");
            Backend.User u = b.addUser(userName, password, mobile);
            u.profile.addProperty("school", call.str("school"));
            b.smsCodes.remove(mobile);
            return done("注册成功");
        });

        b.route("/forgetPassword/loginForget", call -> {
            String mobile = call.str("number");
            if (!codeMatches(b, mobile, call.str("verification"))) return Backend.fail(1, "验证码错误");
            Backend.User u = b.userByMobile(mobile);
            if (u == null) return Backend.fail(1, "该手机号未注册");
            String password = call.str("password");
            if (password == null || !password.equals(call.str("xpassword"))) return Backend.fail(1, "两次密码不一致");
            u.password = password;
            u.token = null;
            b.smsCodes.remove(mobile);
            return done("密码修改成功");
        });

        b.route("/wxLogin", call -> {
            String code = call.str("code");
            if (code == null || code.isEmpty()) return Backend.fail(1, "微信授权失败");
            String openid = "wx-" + code;
            Backend.User u = b.users.values().stream().filter(x -> openid.equals(x.wxopenid)).findFirst().orElse(null);
            if (u != null) return loggedIn(u);
            String wxtoken = UUID.randomUUID().toString();
            wxTokens.put(wxtoken, openid);
            Map<String, Object> m = Backend.ok();
            m.put("token", "");
            m.put("wxtoken", wxtoken);
            m.put("wxopenid", openid);
            return m;
        });

        b.route("/ZFBController/zfbLogin", call ->
                Backend.ok("apiname=com.alipay.account.auth&app_id=stand-in&biz_type=openservice&scope=kuaijie&target_id="
                        + UUID.randomUUID()));

        b.route("/ZFBController/zhifubao/imf", call -> {
            String code = call.str("code");
            if (code == null || code.isEmpty()) return Backend.fail(1, "支付宝授权失败");
            String zfbUser = "zfb-" + code;
            Backend.User u = zfbUsers.get(zfbUser);
            if (u != null) return loggedIn(u);
            String accessToken = UUID.randomUUID().toString();
            zfbTokens.put(accessToken, zfbUser);
            Map<String, Object> m = Backend.ok();
            m.put("token", "");
            m.put("accessToken", accessToken);
            return m;
        });

        b.route("/ZFBController/getUserinformation", call -> {
            String mobile = call.str("mobile");
            if (!codeMatches(b, mobile, call.str("verification"))) return Backend.fail(1, "验证码错误");
            String openid = call.str("wxtoken") == null ? null : wxTokens.get(call.str("wxtoken"));
            String zfbUser = call.str("accessToken") == null ? null : zfbTokens.get(call.str("accessToken"));
            if (openid == null && zfbUser == null) return Backend.fail(1, "第三方授权已失效，请重新登录");
            Backend.User u = b.userByMobile(mobile);
            if (u == null) {
                // A new account: no user name or password yet, the app asks the user to complete it.
                u = b.addUser((openid != null ? openid : zfbUser), null, mobile);
                u.userName = "";
            }
            if (openid != null) {
                u.wxopenid = openid;
                wxTokens.remove(call.str("wxtoken"));
            } else {
                zfbUsers.put(zfbUser, u);
                zfbTokens.remove(call.str("accessToken"));
            }
            b.smsCodes.remove(mobile);
            return loggedIn(u);
        });
    }

    static void reset() {
        wxTokens.clear();
        zfbTokens.clear();
        zfbUsers.clear();
    }

    private static boolean codeMatches(Backend b, String mobile, String code) {
        return mobile != null && code != null && code.equals(b.smsCodes.get(mobile));
    }

    /** Success with a message of its own. */
    private static Map<String, Object> done(String msg) {
        Map<String, Object> m = Backend.ok();
        m.put("msg", msg);
        return m;
    }

    /** A new session for u: {code 0, token}. */
    private static Map<String, Object> loggedIn(Backend.User u) {
        u.token = UUID.randomUUID().toString();
        Map<String, Object> m = Backend.ok();
        m.put("msg", "登录成功");
        m.put("token", u.token);
        return m;
    }
}
