/*
 * Creates a checkout from the line items currently held in SDKUtility.CartLineItemList, which
 * CartValidator sets after a successful validation. The signed-in customer's email and default
 * address are attached when present. Otherwise the email given at construction is used and no
 * address is sent. CheckoutCreator runs on a new thread, and CheckoutObserver3 gets the result on
 * the main thread. It calls back into sendCheckoutSuccess or sendCheckoutFailure, which report
 * through the Messenger with the `what` code.
 */
package app.checkout;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.shopify.common.SDKUtility;

import ecommerce388.android.app.R;
import app.checkout2.CheckoutCreator;
import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.core.Logger;
import app.model.Checkout;
import app.query.CheckoutQuery;

import c.f.a.z.zc;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import privaza.android.baselib.model.AddressModel;
import privaza.android.baselib.model.IntegrationsModel;

public class CheckoutHandler {

	private Messenger messanger = null;
	private Context context = null;
	
	/**
	 * Used only when no customer email is available.
	 */
	private String fallbackEmail;
	private int what;
	SDKUtility sdkUtility;
	private ArrayList<IntegrationsModel> integrations;
	private HashMap<String, String> orderAttributesMap;

	public CheckoutHandler(int what, Messenger messanger, Context context, ArrayList<IntegrationsModel> integrationsModels, HashMap<String, String> orderAttributesMap1, String fallbackEmail) {
		this.what = what;
		this.messanger = messanger;
		this.context = context;
		this.integrations = integrationsModels;
		this.orderAttributesMap = orderAttributesMap1;
		this.fallbackEmail = fallbackEmail;
		sdkUtility = SDKUtility.getInstance(this.context);
	}

	public void checkout() {
		String email = "";
		// The default address is converted only when the customer also has a non-empty email. A
		// customer without an email gets neither.
		zc defaultAddress = null;
		try {
			if (SDKUtility.getCustomer() != null) {
				if (!TextUtils.isEmpty(SDKUtility.getCustomer().email)) {
					email = SDKUtility.getCustomer().email;
					if (SDKUtility.getCustomer().defaultAddress != null) {
						defaultAddress = toAddress(SDKUtility.getCustomer().defaultAddress);
					}
				}
			}
		} catch (Exception e) {

		}

		if (TextUtils.isEmpty(email)) {
			if (!TextUtils.isEmpty(fallbackEmail)) {
				email = fallbackEmail;
			}
		}

		// Can be empty when neither a customer email nor a fallback exists; it is passed on as-is.
		String finalEmail = email;
		new CheckoutCreator(SDKUtility.graphClient())
				.createCheckout(new CheckoutQuery(), SDKUtility.CartLineItemList, defaultAddress, finalEmail, integrations, orderAttributesMap)
				.toObservable()
				.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CheckoutObserver3(this));

	}

	/**
	 * The message carries only REQUEST_STATUS true. The checkout itself is stored by the observer
	 * before this call.
	 */
	void sendCheckoutSuccess(Checkout checkout) {
		try {

			Message message = Message.obtain(null, what);
			Bundle bundle = new Bundle();
			bundle.putBoolean("REQUEST_STATUS", true);
			message.setData(bundle);
			messanger.send(message);

		} catch (Exception e) {
			new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CheckoutHandler.class.getSimpleName()).execute();

		}

	}

	void sendCheckoutFailure(String errorMessage) {
		try {
			Logger.log("appdebug", "Failed to checkout");

			Message message = Message.obtain(null, what);
			Bundle bundle = new Bundle();

			try {
				// A null message makes isEmpty true and length() throw, so the catch applies the
				// default. An empty message passes both tests. Either way the unexpected_error
				// text is used.
				if (TextUtils.isEmpty(errorMessage) && errorMessage.length() <= 0) {
					errorMessage = context.getResources().getString(R.string.unexpected_error);
				}
			} catch (Exception e) {
				errorMessage = context.getResources().getString(R.string.unexpected_error);
			}
			if (TextUtils.isEmpty(errorMessage)) {
				errorMessage = context.getResources().getString(R.string.unexpected_error);
			}
			// Unlike CartValidator, no TAG is added to the message.
			bundle.putString(context.getString(R.string.message), errorMessage);
			bundle.putBoolean("REQUEST_STATUS", false);
			message.setData(bundle);
			messanger.send(message);
		} catch (Exception e) {
			new ErrorReportTask(context, e, AppConfig.clientBasicInfo.getApp_id(), "", CheckoutHandler.class.getSimpleName()).execute();
		}
	}

	/**
	 * Passes ten AddressModel fields, from address1 through pincode, one to each call on a new zc
	 * instance, and returns it.
	 */
	private zc toAddress(AddressModel addressModel) {
		zc addressInput = new zc();

		addressInput.a(addressModel.getAddress1());
		addressInput.b(addressModel.getAddress2());
		addressInput.c(addressModel.getCity());
		addressInput.d(addressModel.getCompany());
		addressInput.e(addressModel.getCountry());
		addressInput.f(addressModel.getFirst_name());
		addressInput.g(addressModel.getLast_name());
		addressInput.h(addressModel.getMobile());
		addressInput.i(addressModel.getState());
		addressInput.j(addressModel.getPincode());

		return addressInput;
	}
	
}
