package com.melsanor.model.certificate;

import java.io.Serializable;

/**
 * The enterprise certificate of a course; status tells whether it is set up and issued.
 */
public class EnterpriseCertificate implements Serializable {

    private static final long serialVersionUID = 1L;

    public int status;
}
