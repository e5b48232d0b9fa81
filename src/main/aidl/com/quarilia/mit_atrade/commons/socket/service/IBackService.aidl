// The market socket service's interface, bound by the screens and implemented by BackGoService.
package com.quarilia.mit_atrade.commons.socket.service;

interface IBackService {
    boolean sendMessage(String message);
}
