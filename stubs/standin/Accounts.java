// Stand-in for the program's server and the outside HTTP APIs it calls: the user centre's plain
// sign-in. An SMS code request "sends" a code by writing it to the server log and to
// <java.io.tmpdir>/standin-sms_code.txt (random 6 digits, or the fixed code of the setting
// standin.sms_code / data/server.json "sms_code"); login takes that code once, within its
// validity. Accounts, profiles and tokens live in memory for the JVM's life.
package standin;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class Accounts {

    private static final class Sms {
        final String phone, code;
        final long expiresAt;
        boolean used;

        Sms(String phone, String code, long expiresAt) {
            this.phone = phone;
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private static final class Token {
        final String accountId;
        final long expiresAt, refreshExpiresAt;

        Token(String accountId, long expiresAt, long refreshExpiresAt) {
            this.accountId = accountId;
            this.expiresAt = expiresAt;
            this.refreshExpiresAt = refreshExpiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Sms> sms = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    /** Profiles by account id, as AccountProfile reads them. */
    final Map<String, Map<String, Object>> profiles = new HashMap<>();
    /** Account ids by login key: "phone:...", "wechat:...", "onekey:...". */
    private final Map<String, String> logins = new HashMap<>();
    private int nextId = 100001;

    static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** "Sends" a code to the phone; returns the sms_code_id. */
    String sendCode(String phone, String fixedCode, long validSeconds) {
        String code = fixedCode != null && !fixedCode.isEmpty() ? fixedCode : String.format("%06d", random.nextInt(1_000_000));
        String id = UUID.randomUUID().toString();
        sms.put(id, new Sms(phone, code, System.currentTimeMillis() + validSeconds * 1000L));
        System.out.println("[standin] SMS code for " + phone + ": " + code + " (sms_code_id " + id + ")");
        try {
            Files.write(new File(System.getProperty("java.io.tmpdir"), "standin-sms_code.txt").toPath(),
                    (phone + " " + code + " " + id + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.out.println("[standin] cannot write the SMS code file: " + e);
        }
        return id;
    }

    /** The last code sent to the phone, for tests that sign in through the program. */
    String lastCode(String phone) {
        Sms last = null;
        for (Sms s : sms.values()) {
            if (s.phone.equals(phone) && (last == null || s.expiresAt >= last.expiresAt)) last = s;
        }
        return last == null ? null : last.code;
    }

    /** Uses up the code sent under smsCodeId (or the newest one sent to phone); the phone, or null. */
    String useCode(String smsCodeId, String phone, String code) {
        Sms found = smsCodeId == null ? null : sms.get(smsCodeId);
        if (found == null && phone != null) {
            for (Sms s : sms.values()) {
                if (s.phone.equals(phone) && !s.used && (found == null || s.expiresAt > found.expiresAt)) found = s;
            }
        }
        if (found == null || found.used || code == null || !found.code.equals(code)
                || System.currentTimeMillis() > found.expiresAt || (phone != null && !phone.equals(found.phone))) {
            return null;
        }
        found.used = true;
        return found.phone;
    }

    /** The account of the login key, made on first use. */
    String account(String loginKey, String loginType, String phone) {
        String id = logins.get(loginKey);
        if (id == null) {
            id = String.valueOf(nextId++);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("id", id);
            p.put("phone", phone);
            p.put("nickname", phone != null ? "用户" + phone.substring(phone.length() - 4) : "用户" + id);
            p.put("gender", 0);
            p.put("password_set", 0);
            p.put("wechat_bound", loginType.equals("wechat") ? 1 : 0);
            profiles.put(id, p);
            logins.put(loginKey, id);
        }
        profiles.get(id).put("login_type", loginType);
        return id;
    }

    void bindPhone(String accountId, String phone) {
        Map<String, Object> p = profiles.get(accountId);
        Object old = p.get("phone");
        if (old != null) logins.remove("phone:" + old);
        p.put("phone", phone);
        logins.put("phone:" + phone, accountId);
    }

    /** The account already using this phone, or null. */
    String phoneOwner(String phone) {
        return logins.get("phone:" + phone);
    }

    /** A new token pair as AccountToken reads it. */
    Map<String, Object> issue(String accountId, long expiresIn, long refreshExpiresIn) {
        String token = UUID.randomUUID().toString().replace("-", "") + UUID.randomUUID().toString().replace("-", "");
        long now = System.currentTimeMillis();
        tokens.put(token, new Token(accountId, now + expiresIn * 1000L, now + refreshExpiresIn * 1000L));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("access_token", token);
        answer.put("token_type", "Bearer");
        answer.put("expires_in", expiresIn);
        answer.put("refresh_expires_in", refreshExpiresIn);
        return answer;
    }

    /** The account of a valid access token, or null. */
    String accountOf(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null || System.currentTimeMillis() > t.expiresAt || !profiles.containsKey(t.accountId) ? null : t.accountId;
    }

    /** Trades a token whose refresh window is still open for a new pair; null otherwise. */
    Map<String, Object> refresh(String token, long expiresIn, long refreshExpiresIn) {
        Token t = token == null ? null : tokens.get(token);
        if (t == null || System.currentTimeMillis() > t.refreshExpiresAt || !profiles.containsKey(t.accountId)) return null;
        tokens.remove(token);
        return issue(t.accountId, expiresIn, refreshExpiresIn);
    }

    void logout(String accountId) {
        tokens.values().removeIf(t -> t.accountId.equals(accountId));
    }

    void revoke(String accountId) {
        logout(accountId);
        profiles.remove(accountId);
        logins.values().removeIf(id -> id.equals(accountId));
    }
}
