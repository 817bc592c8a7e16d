package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import ecommerce388.android.app.R;
import app.checkout.PaymentResultHandler;
import app.checkout.PagesFetcher;
import app.checkout.LogoutHandler;
import app.checkout.CustomerLoginHandler2;
import app.checkout.CustomerRegistrar;
import app.checkout.OrderHistoryHandler;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;

import app.core.AppConfig;
import app.core.ErrorReportTask;
import app.network.ConnectivityChecker;

import org.json.JSONArray;
import org.json.JSONObject;
import privaza.android.baselib.model.PaymentOptionsModel;
import privaza.android.baselib.model.ProductModel;

public class RequestHandler implements Config {

    private static Context mContext;

			private void _handleMyOrderRequest(Message msg) {
				if (msg.getData() != null) {
					new OrderHistoryHandler(msg.what, msg.replyTo, mContext).requestOrders();
				}
			}

			private void _handleNativeRegisterRequest(Message msg) {
				Bundle data = msg.getData();

				if (data != null) {

					String key = data.getString("TAG");
					if (key
							.equalsIgnoreCase(mContext.getResources().getString(
									R.string.init))) {
						 _handleInitRegisterFormRequest(msg);

					} else if (key.equalsIgnoreCase(mContext.getResources()
							.getString(R.string.register))) {
						ConnectivityChecker checker = ConnectivityChecker
								.getInstance(mContext);
						if (checker.isOnline()) {

							ArrayList cartList = (ArrayList) data
									.getSerializable(mContext.getResources()
											.getString(R.string.list));

							new CustomerRegistrar(msg.what, msg.replyTo, mContext, cartList, null).register();


						} else {
							try {

								Message message = Message.obtain(null, msg.what);
								Bundle bundle = new Bundle();
								bundle.putBoolean("REQUEST_STATUS", false);
								bundle.putString("TAG", key);
								bundle.putString(
										mContext.getResources()
												.getString(R.string.message),
										mContext.getResources().getString(
												R.string.check_internet));
								message.setData(bundle);
								msg.replyTo.send(message);

							} catch (Exception e) {

								new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();


							}

						}
					}
				}

			}

			private void _handleNativeLoginRequest(Message msg) {
				Bundle data = msg.getData();

				try{
					if (data != null) {
						if(data.containsKey("TAG")) {
							String key = data.getString("TAG");
							if (key.equalsIgnoreCase(mContext.getResources().getString(R.string.is_user_loged_in))) {
								Utility utility = Utility.getInstance(mContext);
								Bundle bundle = new Bundle();
								String customerAccountSettingsPreference = Utility.getInstance(mContext).getCustomerAccountSettings();
								if (!TextUtils.isEmpty(customerAccountSettingsPreference)) {
									bundle.putString(mContext.getString(R.string.customer_account), customerAccountSettingsPreference);
								}
								Message message = Message.obtain(null, 8);
								bundle.putString("TAG", mContext.getResources().getString(R.string.is_user_loged_in));
								bundle.putBoolean("REQUEST_STATUS", true);
								bundle.putBoolean(mContext.getString(R.string.is_user_loged_in), utility.IsUserLoggedIn());
								message.setData(bundle);
								msg.replyTo.send(message);
							}else if(key.equalsIgnoreCase(mContext.getResources().getString(R.string.config))){
								try {
									String share_message = String.format(mContext.getString(R.string.app_share_message1), AppConfig.clientBasicInfo.getName());
									Message message = Message.obtain(null, msg.what);
									Bundle bundle = new Bundle();
									bundle.putBoolean("REQUEST_STATUS", true);
									bundle.putString("TAG", mContext.getString(R.string.config));
									JSONObject json = new JSONObject();
									SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
									boolean isLoggedInFlag = sharedPreferences.getBoolean(mContext.getString(R.string.tag_isNativeLogin), false);
									String customerAccountSettingsPreference;
									if (isLoggedInFlag && !TextUtils.isEmpty(customerAccountSettingsPreference = Utility.getInstance(mContext).getCustomerAccountSettings()) && !customerAccountSettingsPreference.equalsIgnoreCase(mContext.getString(R.string.disabled))) {
										json.put(mContext.getString(R.string.is_login_btn_req), true);
									} else {
										json.put(mContext.getString(R.string.is_login_btn_req), false);
									}
									json.put(mContext.getString(R.string.guest_login), true);
									json.put(mContext.getString(R.string.share_app), share_message);
									bundle.putString(mContext.getString(R.string.config), json.toString());
									message.setData(bundle);
									msg.replyTo.send(message);
								}catch(Exception e){
									new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
								}

							}
						}
						else {

							ConnectivityChecker checker = ConnectivityChecker.getInstance(mContext);
							if (checker.isOnline()) {
								String email = data.getString("EMAIL");
								String password = data.getString("PASSWORD");
								new CustomerLoginHandler2(msg.what, msg.replyTo, mContext, email, password, null).start();



							}
							else {
								Message message = Message.obtain(null, msg.what);
								Bundle bundle = new Bundle();
								bundle.putBoolean("REQUEST_STATUS", false);
								bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
								message.setData(bundle);
								msg.replyTo.send(message);
							}
						}

					}
				}catch(Exception e){

					new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
				}
			}
		

private void _handleMyAccountsRequest(Message msg){
        
        try{
            Utility utility=Utility.getInstance(mContext);
            Message responseMessage = Message.obtain(null, 15);
            Bundle bundle= new Bundle();
            if(!TextUtils.isEmpty(utility.getShop_url())){
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG","https://"+utility.getShop_url()+"/account/");
                SharedPreferences sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE);
                boolean flag=sharedPreferences.getBoolean(mContext.getString(R.string.tag_my_account_show),true);
                String customerAccountSettingsPreference=Utility.getInstance(mContext).getCustomerAccountSettings();
                if(!TextUtils.isEmpty(customerAccountSettingsPreference) && customerAccountSettingsPreference.equalsIgnoreCase(mContext.getString(R.string.disabled))){
                    flag=false;
                }
                bundle.putBoolean(mContext.getString(R.string.tag_my_account_show),flag);


            }else{
                bundle.putBoolean("REQUEST_STATUS", false);
            }

            responseMessage.setData(bundle);
            msg.replyTo.send(responseMessage);

        }catch(Exception e){
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }
        
        
    }

		private void _handlePagesRequest(Message msg) {

            String pagesResponse= mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("PAGE_RESPONSE", "");

            try{


                if (!TextUtils.isEmpty(pagesResponse)) {
                    JSONArray pages_array = new JSONArray(pagesResponse);
                    Message responseMessage = Message.obtain(null, 11);
                    Bundle bundle = new Bundle();
                    if (pages_array.length() > 0) {
                        try {
                            bundle.putString(mContext.getResources().getString(R.string.bundle_page_container), "pages");
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", pages_array.toString());
                            responseMessage.setData(bundle);
                            msg.replyTo.send(responseMessage);
                        } catch (Exception e) {
                            bundle.putBoolean("REQUEST_STATUS", false);
                            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
                            responseMessage.setData(bundle);
                            msg.replyTo.send(responseMessage);
                        }
                    } else {
                        bundle.putBoolean("REQUEST_STATUS", false);
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }

                }

                /*
                * after replying with the cached pages, fetch them again from the API to pick up updates
                * */
                final Messenger messenger = msg.replyTo;
                PagesFetcher pagesFetcher = new PagesFetcher(mContext);
                pagesFetcher.requestPages().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).
                        subscribe(new Observer<Bundle>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bundle bundle) {
                                try {
                                    Message msg = Message.obtain(null, 11);
                                    msg.setData(bundle);
                                    messenger.send(msg);
                                } catch (Exception e) {

                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                try {
                                    Message msg = Message.obtain(null, 11);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                    msg.setData(bundle);
                                    messenger.send(msg);
                                } catch (RemoteException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }catch(Exception e){
                new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

            }


		}

		private void _handlePDPDescriptionRequest(Message msg) {

            String pdp_description = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString(mContext.getString(R.string.tag_description), "");
			try {
				Message message = Message.obtain(null, 50);
				Bundle bundle = new Bundle();
				Bundle data = msg.getData();
				ProductModel productModel = data.getParcelable("product");
                String url = "";
                String originalDescription=productModel.getDescription();
                if (AppConfig.DebugConfig.multiLanguageEnabled && productModel.language_api_called && !TextUtils.isEmpty(productModel.product_selected_lang_description)) {
                    originalDescription = productModel.product_selected_lang_description;
                }
                bundle.putBoolean("REQUEST_STATUS", true);
                if(!TextUtils.isEmpty(pdp_description)) {
                    try {
                        String descriptionValue="";
                        boolean is_url=false;
                        Utility utility=Utility.getInstance(mContext);
                        JSONObject descriptionJson = new JSONObject(pdp_description);
                        if(descriptionJson.has("view")){
                            descriptionValue=descriptionJson.getString("view");
                            if(!TextUtils.isEmpty(descriptionValue) && !descriptionValue.equalsIgnoreCase("default")){
                                String my_domain=utility.getShop_url();
                                url = "https://"+(TextUtils.isEmpty(my_domain)? utility.getShopDomain():my_domain)+"/products/"+productModel.getProductHandle()+"?view="+descriptionValue;
                                is_url=true;
                                bundle.putBoolean(mContext.getResources().getString(R.string.is_desc_url),true);
                            }
                        }
                        if(!is_url && descriptionJson.has("default_css")){
                            descriptionValue=descriptionJson.getString("default_css");
                            if(!TextUtils.isEmpty(descriptionValue) && descriptionValue.contains(mContext.getString(R.string.pdp_description_macro))){
                                url=descriptionValue.replace(mContext.getString(R.string.pdp_description_macro),originalDescription);
                                bundle.putBoolean(mContext.getString(R.string.is_desc_with_css),true);
                            }
                        }
                    } catch (Exception e) {
                        bundle.putBoolean("REQUEST_STATUS", false);
                        e.printStackTrace();
                    }
                }
                if (TextUtils.isEmpty(url)) url = originalDescription;
				bundle.putString(mContext.getResources().getString(R.string.bundle_pdp_desc), url);
				message.setData(bundle);
				msg.replyTo.send(message);
			} catch (Exception e) {
				new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(), "", RequestHandler.class.getSimpleName()).execute();
			}

		}

    private void _handleNativeLogoutRequest(Message msg) {

        try{
            Bundle data=msg.getData();
            String sourceScreen="";
            if(data!=null && data.containsKey(mContext.getString(R.string.tag_analytics_macro_source_screen))){
                sourceScreen=data.getString(mContext.getString(R.string.tag_analytics_macro_source_screen),"");
            }
            new LogoutHandler(msg.what,msg.replyTo,mContext,sourceScreen).logout();

        }catch(Exception e){
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }


    }

		private void _handlePaymentOperationRequest(Message msg) {
			Bundle data = msg.getData();
			if (data != null) {
				String TAG_MESSAGE = data.getString("TAG");
				Message responseMessage = Message
						.obtain(null, msg.what);
				try {
					Bundle bundle = new Bundle();
					if (TAG_MESSAGE.equalsIgnoreCase(mContext.getString(R.string.list))) {

						ArrayList<PaymentOptionsModel> arrayList = new ArrayList<PaymentOptionsModel>();
						SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
						if(sdkUtility.getCheckoutNew()!=null) {
							SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
							String paymentOptionsArray = sharedPreferences.getString(mContext.getString(R.string.tag_payment_options), "");
							if (!TextUtils.isEmpty(paymentOptionsArray)) {
								JSONArray array = new JSONArray(paymentOptionsArray);
								for (int i = 0; i < array.length(); i++) {
									JSONObject option = array.getJSONObject(i);
									String id = option.getString("id");
									String status = option.getString("status");
									String androidPayKey="";
									if (option.has("android_pay_key")) {
										androidPayKey = option.getString("android_pay_key");
										Intent LIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
										String className = LIntent.getComponent().getClassName();
										if(!className.contains("PreviewMainActivity")){
											continue;
										}
									}
									if (!(id.equalsIgnoreCase(mContext.getString(R.string.apple_pay))) && status.equalsIgnoreCase("active")) {
										PaymentOptionsModel p = new PaymentOptionsModel();
										p.setName(option.getString("Label"));
										p.setId(id);
										p.setLabel(androidPayKey);
										arrayList.add(p);
									}

								}

								Bundle order_bundle = sdkUtility.getOrderDetailsFromCheckOut();
								bundle = order_bundle;
								bundle.putBoolean("REQUEST_STATUS", true);
								bundle.putString("TAG", mContext.getString(R.string.list));
								bundle.putParcelableArrayList(mContext.getString(R.string.list), arrayList);
							} else {
								bundle.putBoolean("REQUEST_STATUS", false);
								bundle.putString("TAG", mContext.getString(R.string.list));
							}
						}

					}
					else if (TAG_MESSAGE.equalsIgnoreCase(mContext.getString(R.string.config))){
						SharedPreferences sharedPreferences=mContext.getSharedPreferences(mContext.getPackageName(),Context.MODE_PRIVATE);
						String appDetailsFromShop = sharedPreferences.getString("SHOP_RESPONSE", "");
						if (!TextUtils.isEmpty(appDetailsFromShop)) {
							try {
								JSONObject shopObj = (new JSONObject(appDetailsFromShop)).getJSONObject("shop");
								if (!shopObj.isNull("has_gift_cards")) {
									boolean has_giftcards = shopObj.getBoolean("has_gift_cards");
									bundle.putBoolean(mContext.getString(R.string.has_gift_card), has_giftcards);
								}
								if (sharedPreferences.contains("plobal_has_discounts")) {
									boolean has_coupon = sharedPreferences.getBoolean("plobal_has_discounts", false);
									bundle.putBoolean(mContext.getString(R.string.has_discount_coupon), has_coupon);
								} else {
									if (!shopObj.isNull("has_discounts")) {
										boolean has_coupon = shopObj.getBoolean("has_discounts");
										bundle.putBoolean(mContext.getString(R.string.has_discount_coupon), has_coupon);
									}
								}
								bundle.putBoolean("REQUEST_STATUS", true);
							} catch (Exception e) {
								new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",getClass().getSimpleName()).execute();
							}

						}else{
							bundle.putBoolean("REQUEST_STATUS", false);
						}
						bundle.putString("TAG", mContext.getString(R.string.config));
					}

					responseMessage.setData(bundle);
					msg.replyTo.send(responseMessage);

				} catch (Exception e) {
					new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

				}
			} else {
				try {
					Message responseMessage = Message.obtain(null, msg.what);
					Bundle bundle = new Bundle();
					bundle.putBoolean("REQUEST_STATUS", false);
					responseMessage.setData(bundle);
					msg.replyTo.send(responseMessage);
				} catch (Exception e) {

					new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();

				}
			}
		}
private void _handlePaymentSuccessRequest(Message msg) {
        Bundle responseBundle = msg.getData();
        try {

                Message responseMessage = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                JSONObject json = new JSONObject();
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("TAG", mContext.getString(R.string.config));
                Utility utility = Utility.getInstance(mContext);

            if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                    SDKUtility sdkUtility = SDKUtility.getInstance(mContext);
                    String paymentDuePrice = sdkUtility.getCheckoutNew().paymentDue;
                    json.put(mContext.getString(R.string.payment_due), paymentDuePrice);
                }


                SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);

            if (utility.IsUserLoggedIn()) {
                    boolean isOrderTrackingEnabled = sharedPreferences.getBoolean(mContext.getString(R.string.tag_showTrackOrder), false);
                    json.put(mContext.getString(R.string.track_order_status), isOrderTrackingEnabled);
                } else
                    json.put(mContext.getString(R.string.track_order_status), false);

                if (responseBundle.containsKey(mContext.getString(R.string.tag_payment_failure))) {




                    if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                        PaymentResultHandler paymentResultHandler = new PaymentResultHandler(msg.what, msg.replyTo, mContext, json, true, null);
                        paymentResultHandler.start();
                    } else {
                        String errorMessage = responseBundle.getString(mContext.getString(R.string.tag_payment_failure));
                        json.put(mContext.getString(R.string.message), errorMessage);
                        json.put(mContext.getString(R.string.title), mContext.getString(R.string.title_payment_fail));
                        bundle.putString(mContext.getString(R.string.config), json.toString());
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }

                } else {



                    if (!TextUtils.isEmpty(utility.get_Sdk_api_key()) && !TextUtils.isEmpty(utility.get_Sdk_App_ID())) {
                        PaymentResultHandler paymentResultHandler = new PaymentResultHandler(msg.what, msg.replyTo, mContext, json, true, null);
                        paymentResultHandler.start();
                    } else {
                        json.put(mContext.getString(R.string.message), mContext.getString(R.string.payment_success));
                        json.put(mContext.getString(R.string.title), mContext.getString(R.string.title_thank_you));
                        bundle.putString(mContext.getString(R.string.config), json.toString());
                        responseMessage.setData(bundle);
                        msg.replyTo.send(responseMessage);
                    }


                }


        } catch (Exception e) {
            new ErrorReportTask(mContext, e, AppConfig.clientBasicInfo.getApp_id(),"",RequestHandler.class.getSimpleName()).execute();
        }


    }
		

		
	}
