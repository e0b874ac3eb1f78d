package com.dalralix.auth.client;

import com.dalralix.auth.client.response.ServerResponseObject;
import com.dalralix.auth.client.response.Step1ServerResponse;
import com.dalralix.auth.client.response.Step2ServerResponse;
import com.dalralix.auth.client.response.Step3ServerResponse;

import java.math.BigInteger;

/**
 * Client side of the three-step SRP-6a login
 *
 */
public interface ISRPClientProtocol {

    /**
     * @return server response timeout in milliseconds
     */
    public int getServerResponseTimeout();

    /**
     * @return encoded login to authenticate with
     */
    public String getLoginHash();

    /**
     * @return encoded password to authenticate with
     */
    public String getPasswordHash();

    /**
     * @param canceled whether the authentication is canceled
     */
    public void setCanceled(boolean canceled);

    /**
     * @return whether the authentication is canceled
     */
    public boolean isCanceled();

    /**
     * @return the id of a generated captcha
     */
    public String getCaptchaId();

    /**
     * @return captcha PIN to authenticate with
     */
    public String getPin();

    /**
     * Method sends the login and captcha id and reads the SRP values of the server
     *
     * @param loginHash encoded login
     * @param captchaId the id of a generated captcha, or null
     * @return server values of the password exchange, and of the pin exchange when a captcha id is given
     * @throws Exception
     */
    public ServerResponseObject<Step1ServerResponse> performStep1(String loginHash, String captchaId) throws Exception;

    /**
     * Method sends the client public values and evidence messages and reads the server evidence messages
     *
     * @param passwordClientPublicValueA client public value A of the password exchange
     * @param passwordEvidenceMessageM1 client evidence message M1 of the password exchange
     * @param pinClientPublicValueA client public value A of the pin exchange, or null
     * @param pinEvidenceMessageM1 client evidence message M1 of the pin exchange, or null
     * @return server evidence messages
     * @throws Exception
     */
    public ServerResponseObject<Step2ServerResponse> performStep2(BigInteger passwordClientPublicValueA, BigInteger passwordEvidenceMessageM1,
            BigInteger pinClientPublicValueA, BigInteger pinEvidenceMessageM1) throws Exception;

    /**
     * Method completes the authentication and reads the server reply
     *
     * @param passwordSessionKey session key of the password exchange
     * @param pinSessionKey session key of the pin exchange, or null
     * @return server reply
     * @throws Exception
     */
    public ServerResponseObject<Step3ServerResponse> performStep3(String passwordSessionKey, String pinSessionKey) throws Exception;

    /**
     * Method to perform actions before the authentication.
     * @throws Exception
     */
    public void beforeAuthentication() throws Exception;

    /**
     * Method to perform actions after the authentication.
     * @throws Exception
     */
    public void afterAuthentication() throws Exception;
}
