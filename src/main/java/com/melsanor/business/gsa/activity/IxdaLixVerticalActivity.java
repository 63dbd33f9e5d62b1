package com.melsanor.business.gsa.activity;

/**
 * Adds nothing; all behaviour comes from IxdaLixActivity.
 */
public class IxdaLixVerticalActivity extends IxdaLixActivity{

}
