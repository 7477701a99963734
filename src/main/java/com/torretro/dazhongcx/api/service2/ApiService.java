/*
 * Retrofit interface whose methods take a relative path, inserted as given without re-encoding,
 * and a ready-made OkHttp body, and return an RxJava Flowable. postUrl maps the response to
 * BaseResponse, while postUrlRaw, post and put return the raw body.
 */
package com.torretro.dazhongcx.api.service2;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import com.evtarix.basebusiness.base.BaseResponse;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService
{

	@POST("{url}")
	Flowable<BaseResponse> postUrl(@Path(value = "url", encoded = true) String url, @Body RequestBody body);

	@POST("{url}")
	Flowable<ResponseBody> postUrlRaw(@Path(value = "url", encoded = true) String url, @Body RequestBody body);

	@POST("{url}")
	Flowable<ResponseBody> post(@Path(value = "url", encoded = true) String url, @Body RequestBody body);

	@PUT("{url}")
	Flowable<ResponseBody> put(@Path(value = "url", encoded = true) String url, @Body RequestBody body);
}
