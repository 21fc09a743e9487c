package com.selrovan.usersdk;

final class FragSign2$3 implements FragRegist.PhoneNumberCallback{
	@Override
	public final void onPhoneNumberEntered(String phoneNum) {
		FragSign2.changePswButton.setEnabled(true);
	}
}
