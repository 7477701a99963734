/*
 * Carries the filter and paging values for an order list request, fixed at construction.
 */
package com.torretro.dazhongcx.api.requestbody;

public class OrderListRequestBody
{
	private String phone;
	private int orderType;
	private int status;
	private int pageNum;
	private int pageSize;
	private int cid;

	/**
	 * cid arrives as an Integer and is unboxed into the int field, so passing null throws a
	 * NullPointerException here.
	 */
	public OrderListRequestBody(String phone, int orderType, int status, int pageNum, int pageSize, Integer cid)
	{
		this.phone = phone;
		this.orderType = orderType;
		this.status = status;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		this.cid = cid;
	}

	/**
	 * The page number is printed under the label curPage rather than pageNum.
	 */
	@Override
	public String toString()
	{
		return "OrderListRequestBody{" +
				"phone='" + phone + '\'' +
				", orderType=" + orderType +
				", status=" + status +
				", curPage=" + pageNum +
				", pageSize=" + pageSize +
				", cid=" + cid +
				'}';
	}
}
