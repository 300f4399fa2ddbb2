package com.prirato.base.account;

/**
 * SendCodeTask's answer, handled as SendCodeListener handles SendPhoneCodeTask's.
 */
public class SendAccountCodeListener extends SendCodeListener {

    public SendAccountCodeListener(SendCodeTask sendCodeTask) {
        // The account is passed where SendPhoneCodeTask expects a phone, so SendCodeListener sees
        // it as the phone.
        super(new SendPhoneCodeTask(sendCodeTask.accountService, sendCodeTask.account, sendCodeTask.callback));
    }
}
