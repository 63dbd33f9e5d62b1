/*
 * Posted on EventBus when a certificate receive result arrives for a group.
 */
package com.melsanor.course.detail.certificate.caet

class CaetReceiveEvent(val groupId: String,private val email: String)
