/*
 * Carries one push message about an order and can pass between Android components as a Parcelable.
 * Public constants name the payload keys and the dispatch codes. Each instance holds the message
 * type, dispatch mode, order id, booking time, start and end coordinates and place names, price
 * and a speech flag. writeToParcel, the Parcel constructor and readFromParcel must all keep one
 * field order, because a Parcel is read back strictly in the order it was written.
 */
package com.torretro.dazhongcx.entity.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *	推送消息内容
 */


public class PushBean implements Parcelable {

	/**
	 * Key name for the push type; it is the same text as the name of the dataType field.
	 */
	public static final String KEY_PUSH_TYPE = "dataType";
	
	public static final String OPTIONS_FORCED = "register_forced";
	public static final String OPTIONS_BOOK_ORDER = "register_book_order";	// 预约单推送
	public static final String OPTIONS_ACTUAL_ORDER = "register_actual_order";	// 实时单推送
	
	
	// 推送类型key
	public static final String DATA_TYPE_CANCEL = "cancel";	// 取消，撤单
	public static final String DATA_TYPE_EXIST_BOOK_ORDER = "existBookOrder";	// 未执行预约单
	public static final String DATA_TYPE_REASSIGNMENT="reassignment";//重新分单
	public static final String DATA_TYPE_ORDER_CONFIRMED = "orderConfirmed";			// 订单确认
	public static final String DATA_TYPE_PAY_SUCCESS = "paySuccess";	// 支付完成
	public static final String DATA_TYPE_CUSTOMER_SIGN_COMPLETED = "customerSignCompleted";	// 乘客签单完成

	
	public static final String KEY_ORDER_ID = "orderId";				//订单号
	/**
	 * Dispatch mode codes are 1, 2, 4, 5, 6 and 8; no constant here uses 3 or 7.
	 */
	public static int DISPATCH_MODE_SYSTEM_ASSIGN=1;//系统分单
	public static int DISPATCH_MODE_ASSIGN_GRAB =2;//系统分单抢单
	public static int DISPATCH_MODE_ZD_ASSIGN =4;//指定分单
	public static int  DISPATCH_MODE_CENTER_ASSIGN =5;//中心转预约
	public static int  DISPATCH_MODE_RECOMMEND =6;//推单操作
	public static int  DISPATCH_MODE_FORCE_ASSIGN =8;//强派

	private String dataType;		// 推送类型
	private int dispatchMode;//分单操作类型
	private String orderId;			//订单号
	private String bookDate;		//订单时间
	private String startGps;		//起点坐标
	private String endGps;			//终点坐标
	private String totalPrice;		//订单总价格
	private String startPlace;		//起点文字地址
	private String endPlace;		//终点文字地址
	/**
	 * Sent through the Parcel as an int, and 0 on every constructor path that does not read a
	 * Parcel.
	 */
	private int isGlobalBroadcastSpeech=0;//是否全国推广语音播报 0不播报 1 播报
	
	
	/**
	 * Leaves the Strings null and dispatchMode at 0 for later setters to fill.
	 */
	public PushBean() {
		
	}
	
	/**
	 * Reads in the order writeToParcel writes: orderId, dataType, dispatchMode, six Strings, then
	 * the speech flag; a mismatch shifts every later field.
	 */
	protected PushBean(Parcel in) {
		orderId = in.readString();
		dataType = in.readString();
		dispatchMode = in.readInt();
		bookDate = in.readString();
		startGps = in.readString();
		endGps = in.readString();
		totalPrice = in.readString();
		startPlace = in.readString();
		endPlace = in.readString();
		isGlobalBroadcastSpeech=in.readInt();
	}
	
	
	/**
	 * Sets only orderId; every other field keeps its default.
	 */
	public PushBean(String orderId) {
		this.orderId = orderId;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}
	
	public String getBookDate() {	
		return bookDate;
	}

	public String getDataType() {
		return dataType;
	}
	
	public int getDispatchMode() {
		return dispatchMode;
	}

	public String getEndGps() {
		return endGps;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public String getOrderId() {
		return orderId;
	}
	public String getStartGps() {
		return startGps;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getTotalPrice() {
		return totalPrice;
	}
	
	/**
	 * Only exactly 1 gives true; 0, 2 or -1 all give false.
	 */
	public boolean isGlobalBroadcastSpeech() {
		if (isGlobalBroadcastSpeech==1){
			return true;
		} else{
			return false;
		}
	}
	
	/**
	 * Overwrites every parcelled field in place, in the same order as the Parcel constructor, so
	 * both must stay in step with writeToParcel.
	 */
	public void readFromParcel(Parcel in) {
		orderId = in.readString();
		dataType = in.readString();
		dispatchMode = in.readInt();
		bookDate = in.readString();
		startGps = in.readString();
		endGps = in.readString();
		totalPrice = in.readString();
		startPlace = in.readString();
		endPlace = in.readString();
		isGlobalBroadcastSpeech=in.readInt();
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public void setDispatchMode(int dispatchMode) {
		this.dispatchMode = dispatchMode;
	}

	public void setEndGps(String endGps) {
		this.endGps = endGps;
	}
	
	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}
	
	/**
	 * Takes the raw int, so values other than 0 and 1 can be stored.
	 */
	public void setGlobalBroadcastSpeech(int globalBroadcastSpeech) {
		isGlobalBroadcastSpeech = globalBroadcastSpeech;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStartGps(String startGps) {
		this.startGps = startGps;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}
	
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	@Override
	public String toString() {
		// isGlobalBroadcastSpeech is not printed.
		return "PushBean{" +
				"dataType='" + dataType + '\'' +
				", dispatchMode=" + dispatchMode +
				", orderId='" + orderId + '\'' +
				", bookDate='" + bookDate + '\'' +
				", startGps='" + startGps + '\'' +
				", endGps='" + endGps + '\'' +
				", startPlace='" + startPlace + '\'' +
				", endPlace='" + endPlace + '\'' +
				", totalPrice='" + totalPrice + '\'' +
				'}';
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order sets the wire layout: a new field must go at the same position here and in
		// both read paths.
		dest.writeString(orderId);
		dest.writeString(dataType);
		dest.writeInt(dispatchMode);
		dest.writeString(bookDate);
		dest.writeString(startGps);
		dest.writeString(endGps);
		dest.writeString(totalPrice);
		dest.writeString(startPlace);
		dest.writeString(endPlace);
		dest.writeInt(isGlobalBroadcastSpeech);
	}
	
	/**
	 * Required by the Parcelable contract; Android looks up this static field to rebuild single
	 * instances and arrays.
	 */
	public static final Creator<PushBean> CREATOR = new Creator<PushBean>() {
		@Override
		public PushBean createFromParcel(Parcel in) {
			return new PushBean(in);
		}		
		
		@Override
		public PushBean[] newArray(int size) {
			return new PushBean[size];
		}
	};

}
