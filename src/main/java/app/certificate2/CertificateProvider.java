/*
 * Declares a provider that reports which certificate type it handles.
 */
package app.certificate2;

import com.melsanor.course.detail.certificate.common.CertificateType;

public interface CertificateProvider {

    CertificateType getType();
}
