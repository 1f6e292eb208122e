/*
 * Behaviour of the manual pages the app builds (html.export.SectionHtmlHandler): anchors,
 * explanations, notes, pictures with hotspots, bookmarks, the survey and catchwords. The app talks
 * to the pages through the functions called from its code (disableBookmarks, setFontSize) and
 * listens through its JavaScript interfaces (AndroidArticleCatchwordListener,
 * AndroidSectionCatchwordListener, AndroidSurveyListener).
 */
function scrollToId(id) {
  var element = document.getElementById(id);
  if (element) {
    element.scrollIntoView();
    reportSectionCatchword(element);
  }
}

function expandExplanation(link) {
  var container = $(link).closest('.explanation-container');
  container.find('.explanation-background-shadow').toggle();
  $(link).toggleClass('expanded');
}

function expandNote(link, open) {
  var note = $(link).closest('.note');
  note.find('.note-body').css('display', open ? 'block' : 'none');
}

function selectHotspot(moduleId, index, target) {
  var module = $('#' + moduleId);
  module.find('.listnumber-icon .imageSearch-stepNumberRound').removeClass('stepNumberRoundSelected')
    .eq(index).addClass('stepNumberRoundSelected');
  var legend = module.next('.imageSearch-legend');
  legend.find('li').removeClass('selected').eq(index).addClass('selected');
  if (target) {
    window.location.href = target;
  }
}

function triggerNativeTouchClickSound() {
}

function setFontSize(level) {
  $('#content').css('font-size', (13 + 2 * level) + 'px');
}

/* The bookmark of each article heading: a tap asks the app to add or delete it ("anchor|title"). */
function bookmarkUri(heading, set) {
  return (set ? 'deletebookmark://' : 'addbookmark://') + encodeURIComponent(heading.attr('id') + '|' + $.trim(heading.text()));
}

function disableBookmarks(anchors, popupText) {
  $.each(anchors.split('|'), function (i, anchor) {
    var heading = $('#' + anchor);
    heading.nextAll('.bookmark').first().addClass('bookmarkSet')
      .find('.bookmarkIconSelected').removeClass('bookmarkIconHidden').end()
      .find('.bookmarkIconUnselected').addClass('bookmarkIconHidden');
  });
}

function sendSurvey(link, answer, entryCode) {
  if (window.AndroidSurveyListener) {
    AndroidSurveyListener.postMessage(answer, entryCode, '');
  }
  $(link).closest('.survey').addClass('answered');
}

function reportSectionCatchword(element) {
  var catchword = $(element).attr('data-catchword');
  if (catchword && window.AndroidSectionCatchwordListener) {
    AndroidSectionCatchwordListener.postMessage(catchword, $.trim($(element).text()));
  }
}

$(function () {
  var top = $('h1[data-catchword]').first();
  if (top.length && window.AndroidArticleCatchwordListener) {
    AndroidArticleCatchwordListener.postMessage(top.attr('data-catchword'), $.trim(top.text()));
  }
  $('.bookmark').on('click', function () {
    var heading = $(this).prevAll('h1, h2, h3').first();
    window.location.href = bookmarkUri(heading, $(this).hasClass('bookmarkSet'));
  });
  $('.navigationGoUp').on('click', function () {
    window.scrollTo(0, 0);
  });
});
