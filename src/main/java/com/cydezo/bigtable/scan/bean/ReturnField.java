/*
 * Carries one transaction as plain strings, one field per column, plus the row key inherited from
 * RowKeyBean. ScanTest receives lists of these from CardholderTransScan and reads getRowKey,
 * getTransAt and getSettleDt. It expects the row key to be the index row key after scanIndex and
 * the transaction id after scanIndexData. No setter converts or checks its value, so a null or
 * empty column stays as given.
 */
package com.cydezo.bigtable.scan.bean;

public class ReturnField extends RowKeyBean{
	/**
	 * InsertTest writes the same value as the data table's row key, e.g. 2026120311 for account 1
	 * and date 1.
	 */
	private String  transId;//交易流水号
	/**
	 * InsertTest puts the card number itself in this column.
	 */
	private String  priAcctNoConv;//账号转换
	private String  issInsIdCd;//发卡机构标识码
	private String  mchntCd;//商户代码
	private String  cardAccptrNmAddr;//受卡方名称地址
	private String  mchntTp;//商户类型
	private String  fwdInsIdCd;//转发机构标识码
	private String  acptInsIdCd;//受理机构标识码
	private String  tfrInAcctNo;//转入账号
	private String  tfrOutAcctNo;//转出账号
	/**
	 * Kept as a string, not a number; as strings "1000" sorts before "250", so parse the sample
	 * amounts ("100", "250", "1000", "50") before comparing or summing.
	 */
	private String  transAt;//交易金额
	private String  transCurrCd;//交易货币代码
	private String  transChnl;//交易渠道
	private String  stiTakeoutIn;//简单托收标志
	private String  tfrDtTm;//发送机构日期时间
	/**
	 * The sample data stores only month and day here, the last four characters of the settle date,
	 * e.g. 1205 for 20261205.
	 */
	private String  locTransDt;//受理机构日期
	private String  locTransTm;//受理机构时间
	private String  cuTransSt;//交易情况码
	/**
	 * The sample data stores the full eight-digit date, e.g. 20261203, which ScanTest compares
	 * against DATES[1].
	 */
	private String  settleDt;//清算日期



	public String getTransId() {
		return transId;
	}
	public void setTransId(String transId) {
		this.transId = transId;
	}
	public String getIssInsIdCd() {
		return issInsIdCd;
	}
	public void setIssInsIdCd(String issInsIdCd) {
		this.issInsIdCd = issInsIdCd;
	}
	public String getMchntCd() {
		return mchntCd;
	}
	public void setMchntCd(String mchntCd) {
		this.mchntCd = mchntCd;
	}
	public String getCardAccptrNmAddr() {
		return cardAccptrNmAddr;
	}
	public void setCardAccptrNmAddr(String cardAccptrNmAddr) {
		this.cardAccptrNmAddr = cardAccptrNmAddr;
	}
	public String getMchntTp() {
		return mchntTp;
	}
	public void setMchntTp(String mchntTp) {
		this.mchntTp = mchntTp;
	}
	public String getFwdInsIdCd() {
		return fwdInsIdCd;
	}
	public void setFwdInsIdCd(String fwdInsIdCd) {
		this.fwdInsIdCd = fwdInsIdCd;
	}
	public String getAcptInsIdCd() {
		return acptInsIdCd;
	}
	public void setAcptInsIdCd(String acptInsIdCd) {
		this.acptInsIdCd = acptInsIdCd;
	}
	public String getTfrInAcctNo() {
		return tfrInAcctNo;
	}
	public void setTfrInAcctNo(String tfrInAcctNo) {
		this.tfrInAcctNo = tfrInAcctNo;
	}
	public String getTfrOutAcctNo() {
		return tfrOutAcctNo;
	}
	public void setTfrOutAcctNo(String tfrOutAcctNo) {
		this.tfrOutAcctNo = tfrOutAcctNo;
	}
	public String getTransAt() {
		return transAt;
	}
	public void setTransAt(String transAt) {
		this.transAt = transAt;
	}
	public String getTransCurrCd() {
		return transCurrCd;
	}
	public void setTransCurrCd(String transCurrCd) {
		this.transCurrCd = transCurrCd;
	}
	public String getTransChnl() {
		return transChnl;
	}
	public void setTransChnl(String transChnl) {
		this.transChnl = transChnl;
	}
	public String getStiTakeoutIn() {
		return stiTakeoutIn;
	}
	public void setStiTakeoutIn(String stiTakeoutIn) {
		this.stiTakeoutIn = stiTakeoutIn;
	}
	public String getTfrDtTm() {
		return tfrDtTm;
	}
	public void setTfrDtTm(String tfrDtTm) {
		this.tfrDtTm = tfrDtTm;
	}
	public String getLocTransDt() {
		return locTransDt;
	}
	public void setLocTransDt(String locTransDt) {
		this.locTransDt = locTransDt;
	}
	public String getLocTransTm() {
		return locTransTm;
	}
	public void setLocTransTm(String locTransTm) {
		this.locTransTm = locTransTm;
	}
	public String getCuTransSt() {
		return cuTransSt;
	}
	public void setCuTransSt(String cuTransSt) {
		this.cuTransSt = cuTransSt;
	}
	public String getPriAcctNoConv() {
		return priAcctNoConv;
	}
	public void setPriAcctNoConv(String priAcctNoConv) {
		this.priAcctNoConv = priAcctNoConv;
	}
	public String getSettleDt() {
		return settleDt;
	}
	public void setSettleDt(String settleDt) {
		this.settleDt = settleDt;
	}
}
