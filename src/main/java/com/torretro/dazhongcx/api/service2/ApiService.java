package com.torretro.dazhongcx.api.service2;

import a.b.a_2;
import a.b.o;
import a.b.s;

import com.evtarix.basebusiness.base.BaseResponse;

import io.reactivex.d_2;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService
{

	@o(a = "{url}")
	d_2<BaseResponse> postUrl(@s(a = "url", b = true) String url, @a_2 RequestBody body);

	@o(a = "{url}")
	d_2<ResponseBody> postUrlRaw(@s(a = "url", b = true) String url, @a_2 RequestBody body);
}
