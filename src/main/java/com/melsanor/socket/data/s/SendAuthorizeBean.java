package com.melsanor.socket.data.s;

/**
 * The first packet on a new connection: it carries the IM token (ApiImAuthGet) as its body.
 */
public class SendAuthorizeBean extends SendDefaultBean {
    public SendAuthorizeBean(String token) {
        super(OP_AUTH, token);
    }
}
