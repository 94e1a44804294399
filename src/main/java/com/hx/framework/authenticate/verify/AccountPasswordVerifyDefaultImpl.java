/*
 * Default check that the base class's getInstance falls back to. It hashes the given password with
 * MD5 and compares the hash with the password stored for the account. The boolean result is then
 * mapped to a login result.
 */
package com.hx.framework.authenticate.verify;

import com.hx.framework.sdk.PersonAccountHelper;
import com.hx.framework.util.Utilmd5;

import java.util.Map;

/*******************************************************************************
 * 账号口令、登录验证默认实现类
 */
public class AccountPasswordVerifyDefaultImpl extends AccountPasswordVerify {

    @Override
    public boolean verifyPwd(String personId, String accountId, String pwd) {
        String newPwd = "";
        if (pwd != null) {
            newPwd = Utilmd5.New().getMD5String(pwd);
            // The stored password is looked up by the second argument, so callers must pass the
            // account id here; personId is not used.
            String oldPwd = PersonAccountHelper.getPersonAccountPwdFromDB(accountId);
            return newPwd.equals(oldPwd);
        } else {
            // A null password fails without any database lookup.
            return false;
        }
    }

    @Override
    public LoginVerifyResult verifyLogin(String personId, String accountId, String pwd, Map<String, Object> extParam) {
        boolean b = verifyPwd(personId, accountId, pwd);
        if (b) {
            return new LoginVerifyResult(LoginVerifyResult.CODE_OK, null, null);
        } else {
            return new LoginVerifyResult(LoginVerifyResult.CODE_FAIL_PWD, "密码错误", "密码错误！");
        }
    }

}
