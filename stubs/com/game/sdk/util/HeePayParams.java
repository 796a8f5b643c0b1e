package com.game.sdk.util;

/** Stand-in for the channel SDK (com.game.sdk): the Heepay order a quick pay is started with. */
public class HeePayParams {
    private String tokenId;
    private String agentId;
    private String billNo;

    public String getTokenId() { return tokenId; }
    public void setTokenId(String tokenId) { this.tokenId = tokenId; }
    public String getAgentId() { return agentId; }
    public void setAgentId(String agentId) { this.agentId = agentId; }
    public String getBillNo() { return billNo; }
    public void setBillNo(String billNo) { this.billNo = billNo; }
}
