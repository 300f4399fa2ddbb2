package com.prirato.base.account;

/**
 * SendCodeTask's answer, handled as SendCodeListener handles SendCodeTask2's.
 */
public class SendCodeListener2 extends SendCodeListener {

    public SendCodeListener2(SendCodeTask sendCodeTask) {
        super(new SendCodeTask2(sendCodeTask.accountService, sendCodeTask.account, sendCodeTask.callback));
    }
}
