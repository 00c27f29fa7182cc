// Part of the server stand-in: accounts (sign up, log in by email or Facebook, forgotten password,
// profile, password), the country phone codes and the site pages.
package calvodor.server;

import org.json.JSONObject;

import java.util.Map;

class AccountActions implements StubServer.Actions {
    final Store store;

    AccountActions(Store store) {
        this.store = store;
    }

    @Override
    public Object answer(String path, String action, Map<String, String> params) throws Exception {
        switch (path + "?" + action) {
            case "/login?": return login(params.get("email"), params.get("password"));
            case "/login?forgotmail": return forgotten(params.get("forgetemail"));
            case "/login?FBLogin": return facebook(params);
            case "/register?": return register(params);
            case "/profile?getuser": return user(params.get("userid"));
            case "/profile?updateuser": return update(params);
            case "/profile?changepassword": return password(params.get("userid"), params.get("newpassword"));
            case "/common?countrycode":
                return ok("Country codes").put("countrycode", store.seed.getJSONArray("countrycodes"));
            case "/common?sitecontent": return page(params.getOrDefault("heading", ""), params.getOrDefault("language", ""));
            default: return null;
        }
    }

    static JSONObject ok(String message) throws Exception {
        return Store.ok().put("message", message);
    }

    /** The account with this email (any case), or null. */
    JSONObject byEmail(String email) {
        for (JSONObject account : store.accounts)
            if (account.optString("customer_email").equalsIgnoreCase(String.valueOf(email).trim())) return account;
        return null;
    }

    JSONObject login(String email, String password) throws Exception {
        JSONObject account = byEmail(email);
        if (account == null || !account.optString("password").equals(password) || password.isEmpty())
            return Store.fail("Invalid email or password");
        return ok("Login successful").put("userid", account.getString("userid"));
    }

    /** Can send no mail: records that a reset link was asked for. */
    JSONObject forgotten(String email) throws Exception {
        JSONObject account = byEmail(email);
        if (account == null) return Store.fail("No account has this email");
        account.put("password_reset_requested", true);
        return ok("A password reset link has been sent to your email");
    }

    /** Logs in the account with the Facebook email, making one when there is none. */
    JSONObject facebook(Map<String, String> params) throws Exception {
        String email = params.getOrDefault("email", "");
        if (email.isEmpty()) return Store.fail("No email from Facebook");
        JSONObject account = byEmail(email);
        if (account == null) {
            account = newAccount(params.get("first_name"), params.get("last_name"), email, "", "", "");
            account.put("facebook", true);
        }
        return ok("Login successful").put("userid", account.getString("userid"));
    }

    JSONObject register(Map<String, String> params) throws Exception {
        String email = params.getOrDefault("email", "").trim();
        if (email.isEmpty() || params.getOrDefault("password", "").isEmpty()) return Store.fail("Required fields are missing");
        if (byEmail(email) != null) return Store.fail("This email is already registered");
        JSONObject account = newAccount(params.get("firstname"), params.get("lastname"), email,
                params.get("password"), params.get("mobile"), phonecode(params.get("countrycode")));
        AddressActions.add(store, account.getString("userid"), params);
        return ok("Registration successful");
    }

    JSONObject newAccount(String first, String last, String email, String password, String phone, String phonecode) throws Exception {
        int userid = 1000;
        for (JSONObject account : store.accounts) userid = Math.max(userid, account.optInt("userid") + 1);
        JSONObject account = new JSONObject().put("userid", String.valueOf(userid)).put("customer_name", first)
                .put("customer_lastname", last).put("customer_email", email).put("password", password)
                .put("customer_phone", phone).put("customer_phonecode", phonecode);
        store.accounts.add(account);
        return account;
    }

    /** The bare code of a "Name(code)" label; the value itself when it has none. */
    static String phonecode(String label) {
        if (label == null) return "";
        int open = label.lastIndexOf('('), close = label.lastIndexOf(')');
        return open >= 0 && close > open ? label.substring(open + 1, close) : label;
    }

    JSONObject user(String userid) throws Exception {
        JSONObject account = store.account(userid);
        if (account == null) return Store.fail("No user found");
        return ok("User found").put("firstname", account.optString("customer_name"))
                .put("lastname", account.optString("customer_lastname")).put("email", account.optString("customer_email"))
                .put("mobile", account.optString("customer_phone")).put("countrycode", account.optString("customer_phonecode"));
    }

    JSONObject update(Map<String, String> params) throws Exception {
        JSONObject account = store.account(params.get("userid"));
        if (account == null) return Store.fail("No user found");
        JSONObject other = byEmail(params.get("email"));
        if (other != null && other != account) return Store.fail("This email is already registered");
        String[][] fields = {{"customer_name", "firstname"}, {"customer_lastname", "lastname"},
                {"customer_email", "email"}, {"customer_phone", "mobile"}, {"customer_phonecode", "countrycode"}};
        boolean changed = false;
        for (String[] field : fields) {
            String value = field[1].equals("countrycode") ? phonecode(params.get("countrycode")) : params.getOrDefault(field[1], "");
            if (!value.equals(account.optString(field[0]))) changed = true;
            account.put(field[0], value);
        }
        return changed ? ok("Profile updated") : Store.fail("No changes to your profile");
    }

    JSONObject password(String userid, String newpassword) throws Exception {
        JSONObject account = store.account(userid);
        if (account == null) return Store.fail("No user found");
        if (newpassword == null || newpassword.isEmpty()) return Store.fail("Please enter a new password");
        account.put("password", newpassword);
        return ok("Password changed");
    }

    /** The site page whose title, in either language, is the heading; its text in the language asked for. */
    JSONObject page(String heading, String language) throws Exception {
        JSONObject pages = store.seed.getJSONObject("sitepages");
        String lang = language.equalsIgnoreCase("in") ? "in" : "en";
        for (java.util.Iterator<String> keys = pages.keys(); keys.hasNext(); ) {
            JSONObject page = pages.getJSONObject(keys.next()), title = page.getJSONObject("title");
            if (title.getString("en").equalsIgnoreCase(heading.trim()) || title.getString("in").equalsIgnoreCase(heading.trim()))
                return ok(title.getString(lang)).put("heading", title.getString(lang))
                        .put("content", page.getJSONObject("content").getString(lang));
        }
        return Store.fail("No such page");
    }
}
