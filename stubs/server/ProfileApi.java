// Part of the stand-in back end (server.AccountServer): the home screen's account data, the profile, the account changes (phone, email, password) and the vehicle.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Mounts its paths on the back end and keeps its data per account. All paths are for a signed-in
 * caller (the login's token in Authorization).
 * /api/getInfos: the profile (name, avatar, gender, birthday, address).
 * /api/updateInfo (any of name, gender, birthday, address, avatar): saves the fields sent.
 * /api/uploadAvatar (multipart "file"): keeps the picture, gives back its url.
 * /api/getUserConfig: the riding totals, sum_mileage (m) and sum_duration (s).
 * /api/getAppMapKey: the app's map key.
 * /api/carInfo, /api/carUpdate (model, brand, license_plate, displacement): the vehicle, given
 * back as brand, plate, motoType, motoCC.
 * /api/sendPhoneCode (country_code, phone) + /api/updatePhone (+ code), /api/sendEmailCode (email)
 * + /api/updateEmail (+ code): a code sent to the new phone or mailbox, as for register; the
 * account then logs in with the new one and no longer with the old.
 * /api/updatePwd (low_password, password, password_confirmation): the old password must match.
 */
public final class ProfileApi {
    private static final List<String> INFO_FIELDS = List.of("name", "gender", "birthday", "address", "avatar");

    private final AccountServer backend;
    private final Map<AccountServer.Account, JSONObject> cars = new HashMap<>();
    private final Map<AccountServer.Account, JSONObject> totals = new HashMap<>();
    private final String mapKey;

    ProfileApi(AccountServer backend) {
        this.backend = backend;
        mapKey = UUID.randomUUID().toString().replace("-", "");
        backend.signed("/api/getInfos", (caller, form) -> AccountServer.ok("ok", caller.info.clone()));
        backend.signed("/api/updateInfo", (caller, form) -> updateInfo(caller, form.fields));
        backend.signed("/api/uploadAvatar", this::uploadAvatar);
        backend.signed("/api/getUserConfig", (caller, form) -> AccountServer.ok("ok", totals.computeIfAbsent(caller, k -> newTotals())));
        backend.signed("/api/getAppMapKey", (caller, form) -> AccountServer.ok("ok", new JSONObject(Map.of("key", mapKey))));
        backend.signed("/api/carInfo", (caller, form) -> AccountServer.ok("ok", cars.get(caller)));
        backend.signed("/api/carUpdate", (caller, form) -> carUpdate(caller, form.fields));
        backend.signed("/api/sendPhoneCode", (caller, form) -> backend.sendCode(form.fields, true));
        backend.signed("/api/sendEmailCode", (caller, form) -> backend.sendCode(form.fields, true));
        backend.signed("/api/updatePhone", (caller, form) -> changeAccount(caller, form.fields, true));
        backend.signed("/api/updateEmail", (caller, form) -> changeAccount(caller, form.fields, false));
        backend.signed("/api/updatePwd", (caller, form) -> updatePassword(caller, form.fields));
    }

    /** The account's profile as /api/getInfos gives it now. */
    public JSONObject profile(String account) {
        synchronized (backend) {
            return (JSONObject) backend.accounts.get(account).info.clone();
        }
    }

    private static JSONObject newTotals() {
        JSONObject sums = new JSONObject();
        sums.put("sum_mileage", 0L);
        sums.put("sum_duration", 0L);
        return sums;
    }

    private JSONObject updateInfo(AccountServer.Account caller, Map<String, String> form) {
        Map<String, String> changes = new HashMap<>(form);
        changes.keySet().retainAll(INFO_FIELDS);
        if (changes.isEmpty() || "".equals(changes.get("name"))) {
            return AccountServer.fail("参数错误");
        }
        caller.info.putAll(changes);
        return AccountServer.ok("ok", null);
    }

    private JSONObject uploadAvatar(AccountServer.Account caller, AccountServer.Form form) {
        List<AccountServer.Upload> files = form.files.get("file");
        if (files == null || files.get(0).bytes.length == 0) {
            return AccountServer.fail("没有文件");
        }
        AccountServer.Upload file = files.get(0);
        return AccountServer.ok("ok", new JSONObject(Map.of("url", backend.store(file.fileName, file.bytes))));
    }

    private JSONObject carUpdate(AccountServer.Account caller, Map<String, String> form) {
        String plate = form.get("license_plate");
        String displacement = form.getOrDefault("displacement", "");
        if (plate == null || plate.isEmpty() || !displacement.matches("[1-9]\\d{0,5}")) {
            return AccountServer.fail("参数错误");
        }
        JSONObject car = new JSONObject();
        car.put("brand", form.get("brand"));
        car.put("plate", plate);
        car.put("motoType", form.get("model"));
        car.put("motoCC", Integer.parseInt(displacement));
        cars.put(caller, car);
        return AccountServer.ok("ok", null);
    }

    /** Moves the account to the new phone (or email) that the code was sent to. */
    private JSONObject changeAccount(AccountServer.Account caller, Map<String, String> form, boolean phone) {
        String account = AccountServer.account(form);
        if (account == null || account.startsWith("+") != phone) {
            return AccountServer.fail("参数错误");
        }
        if (backend.accounts.containsKey(account)) {
            return AccountServer.fail("账号已注册");
        }
        if (!backend.useCode(account, form.get("code"), true)) {
            return AccountServer.fail("验证码错误");
        }
        String old = phone ? caller.phone : caller.email;
        if (old != null) {
            backend.accounts.remove(old);
        }
        if (phone) {
            caller.phone = account;
        } else {
            caller.email = account;
        }
        backend.accounts.put(account, caller);
        return AccountServer.ok("ok", null);
    }

    private JSONObject updatePassword(AccountServer.Account caller, Map<String, String> form) {
        String password = form.get("password");
        if (password == null || password.isEmpty()) {
            return AccountServer.fail("参数错误");
        }
        if (!password.equals(form.get("password_confirmation"))) {
            return AccountServer.fail("两次密码不一致");
        }
        if (!AccountServer.hash(caller.salt, form.getOrDefault("low_password", "")).equals(caller.hash)) {
            return AccountServer.fail("原密码错误");
        }
        backend.setPassword(caller, password);
        return AccountServer.ok("ok", null);
    }
}
