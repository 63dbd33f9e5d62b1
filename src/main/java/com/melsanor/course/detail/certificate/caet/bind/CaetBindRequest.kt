/*
 * Pairs a possibly null caetNumber with a non-null email as one immutable value.
 */
package com.melsanor.course.detail.certificate.caet.bind

class CaetBindRequest(val caetNumber: String?, val email: String)
